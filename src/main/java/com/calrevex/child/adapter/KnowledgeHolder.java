/*
 * Caches the image, title, ad label, time and visitor views of one article row, which
 * KnowledgeAdapter keeps in the row's tag.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 健康百科的孔位持有类
 * 每个健康百科、文章的具体孔位信息
 * 
 * 
 */
class KnowledgeHolder {
	
	final KnowledgeAdapter adapter;
	ImageView imageView;
	TextView titleView;
	TextView adView;
	TextView timeView;
	TextView visitorView;
	KnowledgeHolder(KnowledgeAdapter adapter) {
		this.adapter = adapter;
	}
}

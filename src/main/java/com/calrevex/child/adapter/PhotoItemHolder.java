/*
 * Caches one photo row's date, thumbnail, description and count views, with a reference to its
 * PhotoDateAdapter, and is stored as the row view's tag.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 学校或亲子相册list 的单个item
 */
class PhotoItemHolder {
	// 显示图片日
	public TextView dayView;
	// 显示图片月
	public TextView monthView;
	// 显示图片
	public ImageView thumbnail;
	// 显示图片描述
	public TextView descView;
	// 点赞的次数
	public TextView praiseView;
	// 讨论的次数
	public TextView discussView;
	// 显示赞和讨论次数的跟布局
	public LinearLayout statsLayout;

	final PhotoDateAdapter adapter;

	PhotoItemHolder(PhotoDateAdapter adapter) {
		this.adapter = adapter;
	}

}

/*
 * A clickable text span that passes a tap to its KeywordListener with the keyword it was built
 * for, and draws that text underlined in the link color.
 */
package com.calrevex.child.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import yuerhelper.com.R;

class KeywordSpan extends ClickableSpan {
	
	final ExaminationFocusAdapter adapter;
	private String keyword;
	private com.calrevex.child.adapter.KeywordListener listener;

	public KeywordSpan(ExaminationFocusAdapter adapter, String keyword, com.calrevex.child.adapter.KeywordListener listener) {
		super();
		this.adapter = adapter;
		this.keyword = keyword;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		listener.onKeywordSelected(keyword);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call applies the default link styling first, and the lines below then override
		// its color and force the underline.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.link_txt_color));
		ds.setUnderlineText(true);
	}
}

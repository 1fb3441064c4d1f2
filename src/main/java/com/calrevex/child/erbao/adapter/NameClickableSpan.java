/*
 * Clickable span for a doctor name that forwards clicks to a supplied listener. It draws the name
 * in a color resource, read through the owning adapter's context, with no underline.
 */
package com.calrevex.child.erbao.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import yuerhelper.com.R;

class NameClickableSpan extends ClickableSpan{
	private View.OnClickListener clickListener;
	
    final ErbaoVideoAdapter adapter;
    
	public NameClickableSpan(ErbaoVideoAdapter adapter, View.OnClickListener clickListener) {
		super();
		this.adapter = adapter;
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View widget) {
		// A null listener makes the click do nothing.
		if (this.clickListener != null) {
			this.clickListener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the link color and underline first; the two calls after it override both.
		super.updateDrawState(ds);
		
        ds.setColor(adapter.context.getResources().getColor(R.color.name_bg_red_color));
        ds.setUnderlineText(false);
	};
}

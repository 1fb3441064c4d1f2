package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 提示浮层：a short text in a bubble; the caller sets its size. A touch outside closes it.
 */
public class TipPopupWindow extends PopupWindow {

	private TextView tipView;

	public TipPopupWindow(Context context) {
		super(context, null, R.style.warn_window_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.p_tip, null);
		setContentView(view);
		tipView = (TextView) view.findViewById(R.id.p_tip_tv_content);
		// A background must be set for a touch outside, or the back key, to close the window.
		setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		setOutsideTouchable(true);
		// Focus lets the window take key events, so the back key closes it.
		setFocusable(true);
	}

	public void setTipText(String text) {
		tipView.setText(text);
	}

}

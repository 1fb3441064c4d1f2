/*
 * Shows the loading layout in a dialog styled warn_window_dialog. Callers set the prompt text
 * through the TextView that getMessageView looks up on each call.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 加载中对话框
 * 
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.warn_window_dialog);
		setContentView(R.layout.d_loading);
	}

	/** 加载提示文字 */
	public TextView getMessageView() {
		return (TextView) findViewById(R.id.d_loading_tv_message);
	}

}

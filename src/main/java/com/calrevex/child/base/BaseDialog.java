/*
 * Base for dialogs pinned to the bottom of the screen, with a transparent window background and
 * the dialogWindowAnim animation; subclasses supply the content and onClick.
 */
package com.calrevex.child.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import yuerhelper.com.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置对话框位置
	 */
	public void setWindowPosition(int x, int y) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	@Override
	public void show() {
		// Runs on every show with offsets 0, 0, replacing any offsets set by an earlier
		// setWindowPosition call.
		setWindowPosition(0, 0);
		super.show();
	}
}

/*
 * Base for dialogs that appear at the bottom of the screen: every show() first places the window
 * with bottom gravity, a transparent background and the dialogWindowAnim animation. Subclasses
 * supply onClick for their own buttons.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import yuerhelper.com.R;

/**
 * 一般的弹出对话框
 * 
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	protected Context context;

	/**
	 * @param context
	 */
	public BaseDialog(Context context) {
		super(context, R.style.warn_window_dialog);
		this.context = context;
	}

	/**
	 * @param context
	 * @param theme
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * 设置窗口的位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		Window wm = getWindow();
		wm.setWindowAnimations(R.style.dialogWindowAnim);
		wm.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = wm.getAttributes();
		lp.x = x;
		lp.y = y;
		lp.gravity = Gravity.BOTTOM;
		wm.setAttributes(lp);
	}

	@Override
	public void show() {
		// Placed here so that subclasses get the bottom placement without calling setPosition
		// themselves.
		setPosition(0, 0);
		super.show();
	}

}

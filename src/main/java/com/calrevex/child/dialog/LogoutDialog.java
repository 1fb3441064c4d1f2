package com.calrevex.child.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import yuerhelper.com.R;

/**
 * 退出登录确认对话框
 * 
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

	private ConfirmCallback callback;

	/**
	 * @param context
	 * @param layoutRes
	 *            layout holding the btn_dlg_sure and btn_dlg_calche buttons
	 */
	public LogoutDialog(Context context, int layoutRes) {
		// layoutRes must contain both buttons, or findViewById returns null and setting the
		// listener fails here.
		super(context, R.style.warn_window_dialog);
		View layout = LayoutInflater.from(context).inflate(layoutRes, null);
		setContentView(layout);
		layout.findViewById(R.id.btn_dlg_sure).setOnClickListener(this);
		layout.findViewById(R.id.btn_dlg_calche).setOnClickListener(this);
	}

	/**
	 * Optional. Without a callback, confirm only dismisses.
	 */
	public void setConfirmCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first, so the callback may leave the screen.
		dismiss();
		// Only the sure button runs the callback; the other button, or a missing callback, just
		// closes the dialog.
		if (v.getId() == R.id.btn_dlg_sure && callback != null) {
			callback.onConfirm();
		}
	}
}

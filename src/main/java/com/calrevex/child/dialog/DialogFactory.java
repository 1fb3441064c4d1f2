/*
 * Builds the app's two simple dialogs in the warn_window_dialog style. showWarnDialog shows an
 * exit confirmation at once: cancel only dismisses, while confirm goes to ExitConfirmListener,
 * which records usage when logged in, finishes the activity and exits the app.
 * createApplyBindDialog returns a login prompt without showing it, so the caller must call show.
 */
package com.calrevex.child.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yuerhelper.com.R;

public class DialogFactory {

	public static Dialog showWarnDialog(final Activity activity) {

		Dialog dialog = new Dialog(activity,
				R.style.warn_window_dialog);
		LayoutInflater inflater = LayoutInflater
				.from(activity);
		View layout = inflater.inflate(
				R.layout.dialog_warn, null);
		dialog.setContentView(layout);
		Button cancelBtn = (Button) layout
				.findViewById(R.id.btn_dlg_calche);
		Button sureBtn = (Button) layout
				.findViewById(R.id.btn_dlg_sure);
		cancelBtn.setOnClickListener(new DismissDialogListener(dialog));
		sureBtn.setOnClickListener(new ExitConfirmListener(activity, dialog));
		dialog.show();

		return dialog;
	}

	/**
	 * Creates new instance.
	 * 
	 * @param ctx
	 *            context
	 * @param listener
	 *            confirm click listener
	 * @return instance
	 */
	public static Dialog createApplyBindDialog(Context ctx,
			android.view.View.OnClickListener listener) {

		Dialog dialog = new Dialog(ctx,
				R.style.warn_window_dialog);
		LayoutInflater inflater = LayoutInflater
				.from(ctx);
		View layout = inflater.inflate(R.layout.dialog_apply_bind, null);
		dialog.setContentView(layout);
		// The back key and taps outside both close the dialog without calling the listener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView tips = (TextView) layout.findViewById(R.id.tv_tips);
		Button btn_set = (Button) layout.findViewById(R.id.btn_set);
		tips.setText(ctx.getResources().getString(R.string.go_to_login));
		btn_set.setText(ctx.getResources().getString(R.string.btn_confirm));
		// The dialog is dismissed before the caller's listener runs; a null listener only
		// dismisses.
		btn_set.setOnClickListener(new DismissThenClickListener(dialog, listener));
		return dialog;
	}
}

package com.calrevex.child.dialog;

import android.app.Dialog;
import android.view.View;

/** Click listener to dismiss dialog. */
final class DismissDialogListener implements View.OnClickListener {

	/** target dialog. */
	final Dialog dialog;

	/**
	 * Creates new instance.
	 * 
	 * @param dlg
	 *            dialog
	 */
	DismissDialogListener(Dialog dlg) {

		dialog = dlg;
	}

	/**
	 * Handles click event.
	 */
	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}

}

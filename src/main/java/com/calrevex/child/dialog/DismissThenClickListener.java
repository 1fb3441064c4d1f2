package com.calrevex.child.dialog;

import android.app.Dialog;
import android.view.View;

/** Click listener to dismiss dialog. */
final class DismissThenClickListener implements
		View.OnClickListener {

	/** target dialog. */
	final Dialog dialog;

	/** Listener to notify after dismissing. */
	final View.OnClickListener listener;

	/**
	 * Creates new instance.
	 * 
	 * @param dlg
	 *            dialog
	 * @param listener
	 *            listener to notify
	 */
	DismissThenClickListener(Dialog dlg, View.OnClickListener listener) {

		dialog = dlg;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, then notifies; a null listener only dismisses.
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}

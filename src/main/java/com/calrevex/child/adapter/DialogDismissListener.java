/*
 * Closes the given dialog on any click. createDialog attaches one to the dialog's ViewPager, so
 * tapping the pager dismisses the dialog.
 */
package com.calrevex.child.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final BigPicPagerAdapter adapter;
	final Dialog dialog;

	DialogDismissListener(BigPicPagerAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

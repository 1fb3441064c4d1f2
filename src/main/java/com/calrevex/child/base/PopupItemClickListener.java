/*
 * Forwards a ListPopup row click to the popup's listener when one is set, then dismisses the
 * popup, so every click closes it.
 */
package com.calrevex.child.base;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final ListPopup owner;

	PopupItemClickListener(ListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (owner.clickListener != null) {
			owner.clickListener.onItemClick(adapterView, view, position, id);
		}
		owner.dismiss();
	}
}

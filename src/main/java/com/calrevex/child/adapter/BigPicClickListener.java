/*
 * Opens the big-picture dialog on click, asking the adapter to build it from its own context and
 * URLs, starting at the tapped page's index.
 */
package com.calrevex.child.adapter;

import android.app.Dialog;
import android.view.View;

class BigPicClickListener implements View.OnClickListener {
	final BigPicPagerAdapter adapter;
	final int index;

	BigPicClickListener(BigPicPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = adapter.createDialog(adapter.context, index,adapter.imageUrls);
		dialog.show();
	}
}

/*
 * Copies the text of the tapped adapter item into activity.year and shows it in the year view.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

class StandardItemClickListener implements AdapterView.OnItemClickListener {

	final GrowUpStandardActivity activity;

	StandardItemClickListener(GrowUpStandardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// toString is called on the item itself, so the adapter must not hold null items.
		activity.year = parent.getAdapter().getItem(position).toString();
		activity.yearView.setText(activity.year);
	}

}

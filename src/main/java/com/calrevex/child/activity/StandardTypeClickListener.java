/*
 * Copies the text of the tapped adapter item into activity.month and shows it in the month view.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

class StandardTypeClickListener implements AdapterView.OnItemClickListener {

	final GrowUpStandardActivity activity;

	StandardTypeClickListener(GrowUpStandardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's toString text is what gets stored, whatever the item's type.
		activity.month = parent.getAdapter().getItem(position).toString();
		activity.monthView.setText(activity.month);
	}

}

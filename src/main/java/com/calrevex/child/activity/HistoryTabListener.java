/*
 * Maps the left, center and right radio buttons to selectedPos 0, 1 and 2 and asks the activity to
 * update its content. Any other id changes nothing.
 */
package com.calrevex.child.activity;

import android.widget.RadioGroup;

import yuerhelper.com.R;

class HistoryTabListener implements RadioGroup.OnCheckedChangeListener {

	final GrowRecordHistoryActivity activity;

	HistoryTabListener(GrowRecordHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index chosen here is the histories slot that HistoryLoader fills on the next load.
		if (checkedId == R.id.activity_base_radiobutton_left) {
			activity.selectedPos = 0;
			activity.updateContent();
		} else if (checkedId == R.id.activity_base_radiobutton_center) {
			activity.selectedPos = 1;
			activity.updateContent();
		} else if (checkedId == R.id.activity_base_radiobutton_right) {
			activity.selectedPos = 2;
			activity.updateContent();
		}
	}

}

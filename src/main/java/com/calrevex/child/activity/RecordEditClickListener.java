/*
 * Keeps the Record from the clicked view's tag as the activity's selected record. The delete
 * dialog opens only when that record is not null.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.bean.Record;

class RecordEditClickListener implements View.OnClickListener {

	final GrowRecordActivity activity;

	RecordEditClickListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectedRecord = (Record) view.getTag();
		if (activity.selectedRecord != null) {
			activity.showDeleteDialog();
		}
	}

}

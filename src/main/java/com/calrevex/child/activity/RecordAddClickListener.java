/*
 * On click, starts GrowRecordAddActivity for a result with request code 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class RecordAddClickListener implements View.OnClickListener {

	final GrowRecordActivity activity;

	RecordAddClickListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// On success, RecordAddCallback sets result 10008 before that activity finishes.
		activity.startActivityForResult(new Intent(activity,
				GrowRecordAddActivity.class), 1);
	}

}

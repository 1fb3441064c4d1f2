/*
 * On click, toggles the activity's edit mode, but only when it has records. A null or empty list
 * shows a no-record toast instead.
 */
package com.calrevex.child.activity;

import android.view.View;

import yuerhelper.com.R;

import com.calrevex.child.util.ToastUtil;

class RecordSubmitClickListener implements View.OnClickListener {

	final GrowRecordActivity activity;

	RecordSubmitClickListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.records == null || activity.records.isEmpty()) {
			ToastUtil.showToast(activity, R.string.error_no_record);
		} else {
			activity.toggleEditMode();
		}
	}

}

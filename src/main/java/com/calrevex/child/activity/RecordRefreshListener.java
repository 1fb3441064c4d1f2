package com.calrevex.child.activity;

import com.calrevex.child.widget.RefreshListener;

/**
 * A refresh on this list runs deleteRecord rather than a reload.
 */
class RecordRefreshListener implements RefreshListener {

	final GrowRecordActivity activity;

	RecordRefreshListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.deleteRecord();
	}

}

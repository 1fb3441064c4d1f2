/*
 * Wraps one GrowRecordActivity as a ConfirmCallback so the dialog can reach its deleteRecord
 * method. It keeps no other state.
 */
package com.calrevex.child.activity;

import com.calrevex.child.dialog.ConfirmCallback;

/**
 * Confirming the delete dialog runs deleteRecord.
 */
class RecordRefreshListener implements ConfirmCallback {

	final GrowRecordActivity activity;

	RecordRefreshListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.deleteRecord();
	}

}

/*
 * Handles the delete-record response. For a TaskResult with code 0, it finds the first record
 * whose id equals selectedRecord's id, removes it from records, refreshes the summary and gives
 * the list back to the adapter. A null result or any other code shows a failure toast.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class RecordDeleteCallback extends BaseCallback {

	final GrowRecordActivity activity;

	RecordDeleteCallback(GrowRecordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.parseTypeValueKey(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		TaskResult taskResult = (TaskResult) object;
		if (taskResult != null && taskResult.code == 0) {
			ToastUtil.showToast(activity, R.string.del_success);

			// If no id matches, index stays -1 and the list and adapter are left as they were,
			// although the success toast has already been shown.
			int index = -1;
			for (int i = 0, size = activity.records.size(); i < size; ++i) {
				// selectedRecord, which RecordEditClickListener sets, must be non-null and have a
				// non-null id.
				if (activity.selectedRecord.id.equals(activity.records.get(i).id)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				activity.records.remove(index);
				activity.updateSummary();
				activity.recordAdapter.setItems(activity.records);
				activity.recordAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showToast(activity, R.string.del_fail);
		}
	}

}

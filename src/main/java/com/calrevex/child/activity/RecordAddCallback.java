/*
 * Parses a TaskResult from the add-record response and reports it. A null result shows an
 * add-error toast. Code 0 shows a success toast, sets result 10008 and finishes the activity. Any
 * other code shows the result's data as the toast text.
 */
package com.calrevex.child.activity;

import android.content.Context;

import yuerhelper.com.R;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

class RecordAddCallback extends BaseCallback {

	final GrowRecordAddActivity activity;

	RecordAddCallback(GrowRecordAddActivity activity, Context context) {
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
		if (taskResult == null) {
			ToastUtil.showToast(activity, R.string.error_add_record);
		} else if (taskResult.code == 0) {
			ToastUtil.showToast(activity, R.string.add_record_success);
			activity.setResult(10008);
			activity.finish();
		} else {
			// Any nonzero code is treated as carrying its message in data, so data must be
			// non-null here.
			ToastUtil.showToast(activity, taskResult.data.toString());
		}
	}

}

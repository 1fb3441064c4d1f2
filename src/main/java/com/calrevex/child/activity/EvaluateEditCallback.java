/*
 * Reads an integer from the server reply and acts on it. A value of 1 shows a success toast, sets
 * result 10008 and closes the edit screen. A value of -1 shows a connection-failure toast, and any
 * other value shows a submit-failure toast.
 */
package com.calrevex.child.activity;

import android.content.Context;

import yuerhelper.com.R;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class EvaluateEditCallback extends BaseCallback {

	final GrowUpEvaluateEditActivity activity;

	EvaluateEditCallback(GrowUpEvaluateEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.parseIntElement(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		// The cast and unboxing need parseIntElement to have returned a non-null Integer.
		switch ((Integer) object) {
		case 1:
			ToastUtil.showToast(activity, R.string.set_success);
			activity.setResult(10008);
			activity.finish();
			break;

		case -1:
			ToastUtil.showToast(activity, R.string.err_connect_fail);
			break;

		default:
			ToastUtil.showToast(activity, R.string.err_submit_fail);
			break;
		}
	}

}

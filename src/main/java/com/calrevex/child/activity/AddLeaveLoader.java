/*
 * Handles the server reply to a leave request submission. The response body is parsed as one
 * integer, and onSuccess turns its sign into a toast. A positive value also starts a
 * LeaveListTask, so the owning activity's history list reloads.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

class AddLeaveLoader extends BaseCallback {
	
	final OnlineLeaveActivity owner;

	AddLeaveLoader(OnlineLeaveActivity instance, Context context) {
		super(context);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return ResponseParser.parseIntValue(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		int apiResult = (Integer) result;
		LogUtil.info("addLeave result==" + apiResult);
        // Positive, zero and negative results each get their own message. Only the positive case
        // refreshes the list, with the task's dialog and cancelable flags both set.
        if (apiResult > 0) {
            ToastUtil.show(owner, R.string.leave_success);
            // 刷新
            new LeaveListTask(owner, owner, true, true).execute();
        } else if (apiResult == 0) {
            ToastUtil.show(owner, R.string.leave_fail);
        } else {
            ToastUtil.show(owner, R.string.leave_repeat);
        }
	}

}

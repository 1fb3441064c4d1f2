/*
 * Submits a discussion comment and reports the outcome with a toast; on success the returned list
 * goes to the dialog's callback.
 */
package com.calrevex.child.dialog;

import android.content.Context;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.AddCommentsRequest;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;

import yuerhelper.com.R;

/** Submit task. */
class DiscussSubmitTask extends AddCommentsRequest {

	/**
	 * Target dialog.
	 */
	final DiscussEditDialog dialog;

	/**
	 * @param holder
	 *            target dialog
	 * @param context
	 *            context
	 */
	DiscussSubmitTask(DiscussEditDialog holder, Context context) {

		super(context);
		dialog = holder;
	}

	@Override
	public void onSuccess(Object object) {

		TaskResult result = (TaskResult) object;
		// Null means no response, code 10001 carries a message in data, and any other code is
		// success, with data holding the discussion list.
		if (result == null) {
			ToastUtil.show(context, R.string.no_net);
		} else if (result.code == 10001) {
			ToastUtil.show(context, result.data.toString());
		} else {
			ToastUtil.show(context, R.string.discuss_success);
			if (dialog.callback != null) {
				dialog.callback.onDiscussesLoaded((ArrayList<Discuss>) result.data);
			}
		}
	}
}

/*
 * Handles the praise request's result for the clicked picture, then always passes the result on to
 * the base task's onResult. Code 10001 shows the returned data as a toast. Any other code treats
 * data as the list of praises, shows a success toast, and sets the picture's praise count, list
 * and row text from that list.
 */
package com.calrevex.child.adapter;

import android.content.Context;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.PicturePraiseTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;

import yuerhelper.com.R;

class PraiseTask extends PicturePraiseTask {
	final PraiseClickListener clickListener;

	PraiseTask(PraiseClickListener clickListener, Context context,
			boolean showDialog, boolean cancelable) {
		super(context, showDialog, cancelable);
		this.clickListener = clickListener;
	}

	@Override
	protected void onResult(TaskResult result) {
		if (result != null) {
			if (result.code == 10001) {
				ToastUtil.show(context, result.data.toString());
			} else {
				ToastUtil.show(context, R.string.praise_success);
				ArrayList list = (ArrayList) result.data;
				clickListener.data.setPraiseNum(list.size() + "");
				clickListener.data.setPraiseLs(list);
				clickListener.holder.praiseText.setText(list.size() + "");
			}
		}
		super.onResult(result);
	}
}

/*
 * Applies the collect answer to the detail screen reached through CollectButtonListener. A success
 * or an already-collected answer switches the icon and text to the collected look and sets
 * collected. A failure only shows a toast.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.PraiseReturns;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.PraiseKnowledgeTask;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

/**
 * Handles the collect response. returnType 1 means success, 2 or 3 mean failure, and any other
 * value is treated as already collected.
 */
class KnowledgeCollectTask extends PraiseKnowledgeTask {
    /**
     * Its activity field is the detail screen whose views and collected flag are updated.
     */
    final CollectButtonListener listener;

	KnowledgeCollectTask(CollectButtonListener listener, Context context, boolean showDialog, boolean cancelable) {
		super(context, showDialog, cancelable);
        this.listener = listener;
	}
	
	@Override
	protected void onResult(TaskResult result) {
		// A null result means no server response, so nothing on screen changes.
		if(result == null) {
			// The application context is used for this toast and the screen for the others.
			ToastUtil.show(listener.activity.getApplicationContext(), R.string.no_net_or_service);
		} else {
			PraiseReturns praiseReturns = (PraiseReturns)result.data;
			if(praiseReturns.returnType == 1){
				ToastUtil.show(listener.activity,R.string.collect_success);
				listener.activity.collectionIcon.setImageResource(R.drawable.already_collection_icon);
				listener.activity.collectionCountView.setText(R.string.already_collection);
				listener.activity.collected = true;
			}else if(praiseReturns.returnType ==2|| praiseReturns.returnType == 3){
				ToastUtil.show(listener.activity,R.string.collect_fail);
			}else{
				// Example: returnType 0 or 4 lands here and shows the same collected state as 1,
				// only with a different message.
				ToastUtil.show(listener.activity,R.string.have_collectioned_at_sometime);
				listener.activity.collectionCountView.setText(R.string.already_collection);
				listener.activity.collectionIcon.setImageResource(R.drawable.already_collection_icon);
				listener.activity.collected = true;
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// The superclass result is cast here so the outcome reaches onResult.
		onResult((TaskResult)result);
	}

}

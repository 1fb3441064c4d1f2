/*
 * Reacts to the result of collecting a knowledge item from the detail page; the parent task does
 * the request itself. The reply's returnType selects the toast and how the page's collect button
 * and isCollected flag are updated.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.PraiseReturns;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.PraiseKnowledgeTask;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

/**
 * 收藏育儿知识任务
 */
class PraiseCollectTask extends PraiseKnowledgeTask {
	
	final KindTeacherLeadDetailActivity activity;

	/**
	 * 创建实例
	 * @param activity 育儿知识详情页
	 * @param context 上下文
	 * @param showDialog 是否显示对话框
	 * @param createOrCancel 创建或是取消
	 */
	PraiseCollectTask(KindTeacherLeadDetailActivity activity, Context context, boolean showDialog, boolean createOrCancel) {
		super(context, showDialog, createOrCancel);
		this.activity = activity;
	}
	
	@Override
	protected void onResult(TaskResult result) {
		if (result == null) {
			ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
		} else {
			PraiseReturns returns = (PraiseReturns) result.data;
			// A returnType of 1 means collected now, and 2 or 3 mean failure. Any other value is
			// treated as already collected earlier. Both collected cases disable the button and
			// show the collected label.
			if (returns.returnType == 1) {
				ToastUtil.show(activity, R.string.collect_success);
				activity.collectButton.setEnabled(false);
				activity.collectButton.setText(R.string.already_collection);
				activity.isCollected = true;
			} else if (returns.returnType == 2 || returns.returnType == 3) {
				ToastUtil.show(activity, R.string.collect_fail);
			} else {
				ToastUtil.show(activity, R.string.have_collectioned_at_sometime);
				activity.collectButton.setText(R.string.already_collection);
				activity.collectButton.setEnabled(false);
				activity.isCollected = true;
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
}

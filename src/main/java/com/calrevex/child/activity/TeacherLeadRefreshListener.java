/*
 * Handles pull gestures on the parenting class list: pull-down resets to page 1, and pull-up
 * advances the page and records the current item count in lastCount.
 */
package com.calrevex.child.activity;

import yuerhelper.com.R;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * 育儿学堂下拉刷新监听器
 */
class TeacherLeadRefreshListener implements OnRefreshListener {
	
	final KindTeacherLeadActivity activity;

	/**
	 * 创建实例
	 * @param activity 育儿学堂页面
	 */
	TeacherLeadRefreshListener(KindTeacherLeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int type = activity.refreshView.getRefreshType();
		if (type == 1) { // 下拉刷新
			activity.pageIndex = 1;
			new TeacherLeadLoadTask(activity, false).execute(0);
		} else if (2 == type) { // 上拉加载
			if (activity.knowledges != null) {
				activity.pageIndex++;
				activity.lastCount = activity.knowledges.size();
				new TeacherLeadLoadTask(activity, false).execute(1);
			} else {
				// With no list loaded, pull-up cannot continue paging, so the refresh state is
				// ended and a no-network toast is shown.
				activity.refreshView.onRefreshComplete();
				ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
			}
		}
	}
}

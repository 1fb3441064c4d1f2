/*
 * Handles pull gestures on the service guide list: pull-down reloads from page 1, and pull-up
 * loads the next page.
 */
package com.calrevex.child.activity;

import yuerhelper.com.R;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * 服务指南列表页刷新监听器
 */
class ServiceGuideRefreshListener implements OnRefreshListener {
	
	final KindServiceGuideListActivity activity;

	/**
	 * 创建实例
	 * @param activity 服务指南列表页
	 */
	ServiceGuideRefreshListener(KindServiceGuideListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int type = activity.listView.getRefreshType();
		if (type == 1) { // 下拉刷新
			activity.pageIndex = 1;
			new ServiceGuideLoadTask(activity).execute(0, activity.pageIndex);
		} else if (2 == type) { // 上拉加载
			if (activity.services != null) {
				// pageIndex advances, and selectedIndex records the current item count (for
				// example, 20 items gives 20). The task then runs with 1 as its first argument,
				// instead of the 0 used on pull-down.
				activity.pageIndex++;
				activity.selectedIndex = activity.services.size();
				new ServiceGuideLoadTask(activity).execute(1, activity.pageIndex);
			} else {
				activity.listView.onRefreshComplete();
				ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
			}
		}
	}
}

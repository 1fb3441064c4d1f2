/*
 * Connects the pull-down list's refresh gesture to the advice page, so each refresh simply asks
 * that page to request its advice again.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * 就诊建议页面刷新监听器
 */
class ExaminationAdviseRefreshListener implements OnRefreshListener {
	
	final ExaminationAdviseActivity activity;

	/**
	 * 创建实例
	 * @param activity 就诊建议页面
	 */
	ExaminationAdviseRefreshListener(ExaminationAdviseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestAdvise();
	}
}

/*
 * Takes a reloaded discussion list for the knowledge detail page and stores it on both the page
 * and its loaded knowledge object. It then sets RESULT_OK and redraws the discussions. A null list
 * changes nothing, and the page's knowledge must already be loaded.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;

import java.util.List;

/**
 * 育儿知识详情页对应接口监听器
 */
class TeacherLeadDetailDiscussListener implements DiscussListCallback {
	
	final KindTeacherLeadDetailActivity activity;

	/**
	 * 构造函数
	 * @param activity 育儿知识详情页
	 */
	TeacherLeadDetailDiscussListener(KindTeacherLeadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDiscussesLoaded(List<Discuss> result) {
		if (result != null) {
			activity.discusses = result;
			activity.knowledge.discussLs = activity.discusses;
			activity.setResult(Activity.RESULT_OK);
			activity.showDiscusses();
		}
	}

}

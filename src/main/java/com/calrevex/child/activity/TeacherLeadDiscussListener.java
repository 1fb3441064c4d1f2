/*
 * Applies a discussion list delivered through DiscussListener to the knowledge detail page. It
 * replaces the page's list and the loaded knowledge's list, sets RESULT_OK and redraws. A null
 * list leaves everything as it is.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

/**
 * 育儿知识详情页评论监听器
 */
class TeacherLeadDiscussListener implements DiscussListener {


	final KindTeacherLeadDetailActivity activity;

	/**
	 * 构造函数
	 * @param activity 育儿知识详情页
	 */
	TeacherLeadDiscussListener(KindTeacherLeadDetailActivity activity) {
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

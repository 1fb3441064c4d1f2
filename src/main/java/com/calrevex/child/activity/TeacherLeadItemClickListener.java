/*
 * Opens the detail page for a tapped list item, passing the item's knowledgeId, the ids of every
 * loaded item and the tapped position, and waits for a result with request code 0.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.KindParentKnowledge;

/**
 * 育儿学堂列表项单击事件监听器
 */
class TeacherLeadItemClickListener implements AdapterView.OnItemClickListener {
	
	final KindTeacherLeadActivity activity;

	/**
	 * 构造方法
	 * @param activity 育儿学堂页
	 */
	TeacherLeadItemClickListener(KindTeacherLeadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id array is rebuilt from the current list on each tap, so it matches the list as
		// paged so far; position indexes both the list and this array.
		activity.knowledgeIds = new String[activity.knowledges.size()];
		for (int i = 0; i < activity.knowledges.size(); i++) {
			activity.knowledgeIds[i] = ((KindParentKnowledge) activity.knowledges.get(i)).knowledgeId;
		}
		Intent intent = new Intent(activity, KindTeacherLeadDetailActivity.class);
		intent.putExtra("knowledgeId", ((KindParentKnowledge) activity.knowledges.get(position)).knowledgeId);
		intent.putExtra("ids", activity.knowledgeIds);
		intent.putExtra("pos", position);
		activity.startActivityForResult(intent, 0);
	}
}

/*
 * Opens the right detail screen for a tapped collection row, chosen by the row's type string
 * parsed as an integer. It always adds the row's knowledge id and a flag marking that the screen
 * was opened from the collection list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import yuerhelper.com.R;

class KindMyCollectionItemListener implements AdapterView.OnItemClickListener {
    final KindMyCollectionActivity activity;

	KindMyCollectionItemListener(KindMyCollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		String tag = activity.collections.get(position).type;
		// Types 2, 3 and 4 open the game detail screen, with the same number as typeId and a
		// matching title resource; 1 and any other number open the teacher-lead detail screen.
		// Example: type "3" gives typeId 3 and the happy manual title. A type string that is not a
		// number makes parseInt throw.
		switch (Integer.parseInt(tag)) {
		case 1:
			intent.setClass(activity, KindTeacherLeadDetailActivity.class);
			break;
		case 2:
			intent.setClass(activity, KindParentChildGameDetailActivity.class);
			intent.putExtra("typeId", 2);//跳转绘本推荐
			intent.putExtra("title", R.string.picture_book_recommend);
			break;
		case 3:
			intent.setClass(activity, KindParentChildGameDetailActivity.class);
			intent.putExtra("typeId", 3);//跳转快乐育儿手册
			intent.putExtra("title", R.string.happy_manual);
			break;
		case 4:
			intent.setClass(activity, KindParentChildGameDetailActivity.class);
			intent.putExtra("typeId", 4);//跳转亲子游戏
			intent.putExtra("title", R.string.parent_child_game);
			break;
		default:
			intent.setClass(activity, KindTeacherLeadDetailActivity.class);
			break;
		}
		intent.putExtra("knowledgeId", activity.collections.get(position).knowledgeId);
		intent.putExtra("form_collection", true);//从我的收藏过来的加上这个标识
		activity.startActivity(intent);
	}
}

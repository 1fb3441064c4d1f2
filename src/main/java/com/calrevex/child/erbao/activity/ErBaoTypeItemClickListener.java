/*
 * Opens ErBaoDetailActivity for a tapped row of a category list, with request code 0.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description: 条目点击
 */
class ErBaoTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ErBaoTypeActivity activity;

	ErBaoTypeItemClickListener(ErBaoTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Unlike the other list screens, "type" comes from the activity's type field, not the
		// item's cateId, so every row here passes the same type.
		activity.startActivityForResult(
				new Intent(activity, ErBaoDetailActivity.class)
						.putExtra("Id", activity.contents.get(position).id)
						.putExtra("type", activity.type),
				0);
	}

}

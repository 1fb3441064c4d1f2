/*
 * Opens the detail screen for a tapped grid item with request code 1. It passes the item's
 * knowledge id, the screen's launchFlags as typeId, and the title resource.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    final KindParentChildGameActivity activity;

	GameItemClickListener(KindParentChildGameActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity,KindParentChildGameDetailActivity.class);
		// Position indexes activity.knowledgeList directly, so the adapter must show that same
		// list in the same order.
		intent.putExtra("knowledgeId", activity.knowledgeList.get(position).knowledgeId);
		intent.putExtra("typeId", activity.launchFlags);
		intent.putExtra("title", activity.titleRes);
		activity.startActivityForResult(intent, 1);
	}
}

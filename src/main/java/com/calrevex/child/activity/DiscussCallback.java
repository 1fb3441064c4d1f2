/*
 * Receives a reloaded discussion list for the game detail screen. A non-null list replaces both
 * the screen's discussions and the detail's list, sets the activity result to RESULT_OK, and
 * re-renders the discussions; null changes nothing.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;

import java.util.List;

class DiscussCallback implements DiscussListCallback {
	
    final KindParentChildGameDetailActivity activity;

	DiscussCallback(KindParentChildGameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDiscussesLoaded(List<Discuss> discusses) {
		if(discusses != null) {
			activity.discusses = discusses;
			activity.knowledgeDetail.discussLs = activity.discusses;
			activity.setResult(Activity.RESULT_OK);
			activity.renderDiscusses();
		}
	}
}

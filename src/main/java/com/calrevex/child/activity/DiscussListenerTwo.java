/*
 * Handles a non-null discussion list the same way as DiscussListener. It first sets
 * needDiscussScroll, the flag that ScrollToBottomRunnable clears after scrolling to the bottom of
 * the discussion layout.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;

import java.util.List;

class DiscussListenerTwo implements com.calrevex.child.dialog.DiscussListCallback {

	final GrowUpEvaluateActivity activity;

	DiscussListenerTwo(GrowUpEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDiscussesLoaded(List<Discuss> discusses) {
		if (discusses != null) {
			activity.needDiscussScroll = true;
			activity.discusses = discusses;
			activity.dossier.discusses = activity.discusses;
			activity.setResult(Activity.RESULT_OK);
			activity.bindDiscusses();
		}
	}

}

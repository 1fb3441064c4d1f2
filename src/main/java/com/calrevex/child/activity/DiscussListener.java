/*
 * When a loaded discussion list is not null, it is stored on the activity and its dossier, the
 * result is set to OK, and the discussions are rebound. A null list leaves everything unchanged.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;

import java.util.List;

class DiscussListener implements DiscussListCallback {

	final GrowUpEvaluateActivity activity;

	DiscussListener(GrowUpEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDiscussesLoaded(List<Discuss> discusses) {
		if (discusses != null) {
			activity.discusses = discusses;
			// The dossier is given the same list reference that the activity now holds.
			activity.dossier.discusses = activity.discusses;
			activity.setResult(Activity.RESULT_OK);
			activity.bindDiscusses();
		}
	}

}

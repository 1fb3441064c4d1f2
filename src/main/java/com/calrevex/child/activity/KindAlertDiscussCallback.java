/*
 * Stores a newly loaded discussion list on the activity and on its alert, sets RESULT_OK so the
 * caller sees the change, and redraws; a null list changes nothing.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

class KindAlertDiscussCallback implements DiscussListener {
	
	final KindAlertActivity activity;
	
	KindAlertDiscussCallback(KindAlertActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onDiscussesLoaded(List<Discuss> discussList) {
		
		if (discussList != null) {
			
			activity.discussList = discussList;
			// activity.alert must already be loaded, or this call throws.
			activity.alert.setDiscussLs(activity.discussList);
			activity.setResult(Activity.RESULT_OK);
			activity.showDiscuss();
			
		}
		
	}
	
}

/*
 * Handles a discussion list passed back to the editor opened by DiscussClickListener. It takes the
 * same steps as DiscussCallback, reaching the activity through that listener, and a null list
 * changes nothing.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

class DiscussSubmitCallback implements DiscussListener {

    final DiscussClickListener listener;

	DiscussSubmitCallback(DiscussClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onDiscussesLoaded(List<Discuss> discusses) {
		if(discusses != null) {
			listener.activity.discusses = discusses;
			listener.activity.knowledgeDetail.discussLs = listener.activity.discusses;
			listener.activity.setResult(Activity.RESULT_OK);
			listener.activity.renderDiscusses();
		}
	}
}

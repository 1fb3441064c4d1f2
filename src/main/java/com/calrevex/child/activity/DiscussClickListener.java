/*
 * Opens the discussion editor for the shown knowledge item when the user is logged in, passing the
 * screen's discussion limit and a DiscussSubmitCallback that re-renders the list. Otherwise it
 * shows the bind dialog, whose button opens login.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.dialog.DiscussEditDialog;

class DiscussClickListener implements View.OnClickListener {
    final KindParentChildGameDetailActivity activity;

	DiscussClickListener(KindParentChildGameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(UserSession.isLogin()) {
			// The new dialog is stored in activity.discussDialog, replacing any earlier one.
			activity.discussDialog = new DiscussEditDialog(activity,activity.knowledgeDetail.knowledgeId, null,
					activity.discussLimit, new DiscussSubmitCallback(this));
			activity.discussDialog.applyFullWidth().show();
		} else {
			DialogFactory.createApplyBindDialog(activity, new DiscussLoginListener(this)).show();
		}
	}
}

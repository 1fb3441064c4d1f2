/*
 * Handles taps on the collect control of the game detail screen. A logged-in user whose item is
 * not yet collected starts a background collect request. An already collected item only shows a
 * notice and sets the collected label and icon again. A logged-out user gets the bind dialog,
 * which leads to login.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

class CollectButtonListener implements View.OnClickListener {
    final KindParentChildGameDetailActivity activity;

	CollectButtonListener(KindParentChildGameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(UserSession.isLogin()) {
			if(!activity.collected){
				// The type id is sent as a string, made by appending the int to an empty string.
				new KnowledgeCollectTask(this,activity.getApplicationContext(),false,false).execute(activity.knowledgeId,activity.typeId + "");
			}else{
				ToastUtil.show(activity.getApplicationContext(),R.string.have_collectioned_at_sometime);
				activity.collectionCountView.setText(R.string.already_collection);
				activity.collectionIcon.setImageResource(R.drawable.already_collection_icon);
			}
		} else {
			DialogFactory.createApplyBindDialog(activity, new LoginRedirectListener(this)).show();
		}
	}
}

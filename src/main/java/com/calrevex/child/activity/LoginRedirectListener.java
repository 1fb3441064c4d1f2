/*
 * Opens the login screen from the bind dialog shown when a logged-out user taps collect, using
 * request code 1; DiscussLoginListener does the same with request code 2.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class LoginRedirectListener implements View.OnClickListener {
    final CollectButtonListener listener;

	LoginRedirectListener(CollectButtonListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listener.activity, KindLoginActivity.class);
		intent.setFlags(10002);
		listener.activity.startActivityForResult(intent, 1);
	}
}

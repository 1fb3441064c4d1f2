/*
 * Opens the login screen from the bind dialog shown before commenting, using request code 2, which
 * differs from the collect flow's request code 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class DiscussLoginListener implements View.OnClickListener {
    final DiscussClickListener listener;

	DiscussLoginListener(DiscussClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listener.activity, KindLoginActivity.class);
		intent.setFlags(10002);
		listener.activity.startActivityForResult(intent, 2);
	}
}

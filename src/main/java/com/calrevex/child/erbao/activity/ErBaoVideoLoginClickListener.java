/*
 * Confirm action of the login prompt that is shown to a user who is not logged in when they tap
 * like on a video. It starts KindLoginActivity from the video list activity with request code 1.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.activity.KindLoginActivity;

/**
 * Description: 登录确认
 */
class ErBaoVideoLoginClickListener implements View.OnClickListener {

	final ErBaoVideoPlayClickListener owner;

	ErBaoVideoLoginClickListener(ErBaoVideoPlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, KindLoginActivity.class);
		intent.setFlags(10003);
		owner.activity.startActivityForResult(intent, 1);
	}

}

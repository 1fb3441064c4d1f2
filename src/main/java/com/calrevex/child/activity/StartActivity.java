/*
 * Records when the start screen opened, reads a push bundle from the launching intent, and tries
 * to log in with the name and password saved in the "MyLog" preferences. If either value is
 * missing, message 10001 goes to the handler at once; otherwise a Login request is posted with
 * StartLoader as its callback. forwardWithDelay wraps a target intent in a message so the screen
 * stays up for at least splashDelay ms after onCreate.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import yuerhelper.com.R;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

public class StartActivity extends BaseActivity {

	private final int idleWhat = -1;
	/**
	 * loginWhat is the what value that forwardWithDelay sets on its message.
	 */
	private final int loginWhat = -8;

	private final long splashDelay = 3000;

	/**
	 * Set in onCreate; forwardWithDelay measures the elapsed time from it.
	 */
	private long startTime;
	private long currentTime;
	Bundle pushBundle;

	private BaseCallback loginCallback;
	private RequestParams loginParams;

	@SuppressLint("HandlerLeak")
	Handler handler = new StartHandler(this);

	// keeps the start screen up for at least splashDelay ms
	void forwardWithDelay(Intent intent) {
		Message message = new Message();
		message.what = loginWhat;
		message.obj = intent;

		currentTime = System.currentTimeMillis();
		// For example, forwarding 1200 ms after start sends the message with a delay of 3000 -
		// 1200 = 1800 ms; at 3500 ms it is sent at once.
		if (currentTime - startTime < splashDelay) {
			handler.sendMessageDelayed(message, splashDelay
					- (currentTime - startTime));
		} else {
			handler.sendMessage(message);
		}
	}

	private void login(String userName, String password) {
		// The callback and params are built once and reused, so a later call overwrites the same
		// two keys.
		if (loginCallback == null) {
			loginCallback = new StartLoader(this, this, false);
		}
		if (loginParams == null) {
			loginParams = new RequestParams();
		}
		loginParams.put("userName", userName);
		loginParams.put("password", password);
		loginParams.logParams();

		new NetworkTask(this, false).postToService("Login",
				loginParams, loginCallback);
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.callSuperOnCreate(savedInstanceState);
		setContentView(R.layout.start);

		// Taken before the login is started, so the time spent waiting on the network counts
		// toward the splash delay.
		startTime = System.currentTimeMillis();
		// the second line's receivers start the app with their push under "push": it goes on the same way
		pushBundle = getIntent().hasExtra("push") ? getIntent().getBundleExtra("push") : getIntent().getBundleExtra("jpush");

		SharedPreferences settings = getSharedPreferences("MyLog",
				MODE_PRIVATE);
		String userName = settings.getString("UserName", null);
		String password = SavedPassword.open(settings.getString("Pwd", null));
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			// no saved credentials
			handler.sendEmptyMessage(10001);
		} else {
			login(userName, password);
		}

		MobclickAgent.openActivityDurationTrack(false);
	}

}

/*
 * A login screen whose layout hosts a LoginFragment. The result of a login depends on how the
 * screen was started. Intent flags 10001–10003 mark an in-app start, which clears fromLaunch. A
 * successful login then returns RESULT_OK and finishes; otherwise it opens NewMainActivity and
 * forwards any push bundle. Back shows a warning dialog on a launch start, or cancels on an in-app
 * start.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.callback.ItemCallback;
import com.calrevex.child.dialog.DialogFactory;

import yuerhelper.com.R;

/**
 * 功能： (登录)
 */
public class KindLoginActivity extends BaseActivity implements ItemCallback {

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This uses callSuperOnCreate and sets the layout with setContentView rather than setView.
		super.callSuperOnCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 保存从Activity获取的信息
		jpushBundle = getIntent().getBundleExtra("jpush");
		// 判断是否从Activity退出传递的标志
		if (10001 == getIntent().getFlags() || 10002 == getIntent().getFlags()
				|| 10003 == getIntent().getFlags()) {
			fromLaunch = false;
		}
		// 是否获取Activity传递的信息
		if (getIntent().getExtras() != null) {
			LoginFragment fragment = ((LoginFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_login_fragment_login));
		}

	}

	/** 是否为应用启动后登录 **/
	private boolean fromLaunch = true;
	/** 推送附带的信息 **/
	private Bundle jpushBundle;

	/**
	 * 打开主页面
	 */
	private void openMain() {
		Intent intent = new Intent(this, NewMainActivity.class);
		if (jpushBundle != null) {
			intent.putExtra("jpush", jpushBundle);
		}
		startActivity(intent);
		finish();
	}

	// 登录之后的回调
	@Override
	public void onItemAction(int requestCode, Object data) {
		// 10000 is the request code that marks a finished login. Any other code is ignored.
		if (fromLaunch && requestCode == 10000) {
			openMain();
		} else if (!fromLaunch && requestCode == 10000) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result opens the main screen, whatever the value of fromLaunch.
		if (resultCode == RESULT_OK) {
			openMain();
		}
	}


	// 防止误操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromLaunch)
				DialogFactory.showWarnDialog(this);
			else {
				setResult(RESULT_CANCELED);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

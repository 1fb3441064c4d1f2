package com.calrevex.child.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import yuerhelper.com.R;

/**
 * Base screen that inflates a shared frame with title, back and menu views, then places subclass
 * content inside contentLayout.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected ViewGroup rootLayout;
	protected TextView backView;
	protected View loadingView;
	public TextView menuView;
	public TextView alertView;
	public TextView titleView;
	protected ViewGroup titleGroup;
	protected ViewGroup contentLayout;
	private boolean exitOnBack;
	/**
	 * Ensures onFirstFocus runs once per instance, not on every focus regain.
	 */
	private boolean initPending = true;

	protected void goBack() {
		finish();
	}

	/**
	 * Only valid after onCreate, since menuView is null until then.
	 */
	public void setMenuVisible(boolean visible) {
		if (visible) {
			menuView.setVisibility(View.VISIBLE);
		} else {
			menuView.setVisibility(View.GONE);
		}
	}

	protected void onFirstFocus() {

	}

	protected void onMenuClick() {

	}

	/**
	 * Lets subclasses call FragmentActivity.onCreate directly, skipping the shared layout setup
	 * below.
	 */
	protected void callSuperOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setBackVisible(boolean visible) {
		if (visible) {
			backView.setVisibility(View.VISIBLE);
		} else {
			backView.setVisibility(View.GONE);
		}
	}

	protected void onStateChanged(boolean pause) {

	}

	protected void setExitOnBack(boolean exitOnBack) {
		this.exitOnBack = exitOnBack;
	}

	/**
	 * Every close uses the fade animation; this must run after super.finish() to take effect.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_base_textview_back:
			goBack();
			break;
		case R.id.activity_base_textview_menu:
			onMenuClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls; setView also depends on contentLayout existing.
		setContentView(R.layout.activity_base);

		rootLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_layou);
		menuView = (TextView) findViewById(R.id.activity_base_textview_menu);
		backView = (TextView) findViewById(R.id.activity_base_textview_back);
		alertView = (TextView) findViewById(R.id.activity_base_textview_alert);
		loadingView = findViewById(R.id.activity_base_view_flower);
		titleView = (TextView) findViewById(R.id.activity_base_textview_title);
		contentLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_content);
		titleGroup = (ViewGroup) findViewById(R.id.activity_base_group_title);

		backView.setOnClickListener(this);
		menuView.setOnClickListener(this);
		LogUtil.info(getClass().getName());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 shows the dialog only on the first key event, not while the key is
		// held; the back key still reaches super afterwards.
		if (exitOnBack && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			DialogFactory.showWarnDialog(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The analytics and push agents need matching pause/resume calls on every screen, so
	 * subclasses should keep the super calls.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Empty with no super call, so view and fragment state is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && initPending) {
			initPending = false;
			onFirstFocus();
		}
	}

	/**
	 * A null parent means the root layout params of the inflated view are ignored; setView
	 * replaces them with MATCH_PARENT.
	 */
	public void setView(int id) {
		View view = LayoutInflater.from(this).inflate(id, null);
		setView(view);
	}

	public void setView(View view) {
		// -1 equals ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
		setView(view, -1, -1);
	}

	public void setView(View view, int width, int height) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
				height);
		contentLayout.addView(view, params);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}

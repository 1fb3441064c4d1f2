/*
 * Shows the parent's profile from UserSession fields: login name, personal details, a joined
 * address and the avatar. The menu button opens the edit screen with request code 1. The
 * login-name row opens the set-name screen with request code 3, but only when no login name is
 * set. onActivityResult re-reads UserSession for the matching code, so session changes made on
 * those screens appear here.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

public class MyInfoActivity extends BaseActivity {
	// 头像
	private ImageView headerImage;
	// 账号设置
	private ImageView loginNameSetImage;
	// 账号
	private TextView loginNameView;
	// 我的信息
	private TextView usernameView;
	private TextView birthView;
	private TextView educationView;
	private TextView postView;
	private TextView addressView;
	private TextView companyView;

	/**
	 * Null and empty both clear the view, so an earlier value does not remain.
	 */
	private void setTextOrEmpty(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setText("");
		} else {
			tv.setText(text);
		}
	}

	/**
	 * The row's click listener is attached only in the unset branch, so the set-name screen is
	 * reachable only while no login name exists.
	 */
	private void refreshLoginName() {
		if (TextUtils.isEmpty(UserSession.loginName)) {
			loginNameView.setText(R.string.not_set);
			loginNameSetImage.setVisibility(View.VISIBLE);
			findViewById(R.id.a_my_info_lay_login_name).setOnClickListener(this);
		} else {
			loginNameView.setText(UserSession.loginName);
			loginNameSetImage.setVisibility(View.GONE);
		}
	}

	private void refreshInfo() {
		setTextOrEmpty(usernameView, UserSession.nickname);
		setTextOrEmpty(birthView, UserSession.parentBirthday);
		setTextOrEmpty(educationView, UserSession.education);
		setTextOrEmpty(postView, UserSession.job);
		setTextOrEmpty(companyView, UserSession.company);

		// The parts are joined with no separator, e.g. province "A", city "B" and empty area give
		// "AB"; all empty gives "".
		String address = "";
		if (!TextUtils.isEmpty(UserSession.province)) {
			address += UserSession.province;
		}
		if (!TextUtils.isEmpty(UserSession.city)) {
			address += UserSession.city;
		}
		if (!TextUtils.isEmpty(UserSession.area)) {
			address += UserSession.area;
		}
		setTextOrEmpty(addressView, address);

		ImageOptions.imageLoader.displayImage(UserSession.parentsImage, headerImage,
				ImageOptions.stubOptions);
	}

	@Override
	protected void onMenuClick() {
		startActivityForResult(new Intent(this, MyInfoEditActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves the display unchanged.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			refreshLoginName();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			refreshInfo();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a_my_info_lay_login_name) {
			startActivityForResult(new Intent(this, SetLoginNameActivity.class), 3);
		}
		// Runs for every click, including the login-name row after its screen is started.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_my_info);
		titleView.setText(R.string.my_information);
		menuView.setText(R.string.edit);
		setMenuVisible(true);

		headerImage = (ImageView) findViewById(R.id.a_my_info_iv_header);
		loginNameSetImage = (ImageView) findViewById(R.id.a_my_info_iv_login_name_set);
		loginNameView = (TextView) findViewById(R.id.a_my_info_tv_login_name);
		usernameView = (TextView) findViewById(R.id.a_my_info_tv_username);
		birthView = (TextView) findViewById(R.id.a_my_info_tv_birth);
		educationView = (TextView) findViewById(R.id.a_my_info_tv_education);
		postView = (TextView) findViewById(R.id.a_my_info_tv_post);
		addressView = (TextView) findViewById(R.id.a_my_info_tv_address);
		companyView = (TextView) findViewById(R.id.a_my_info_tv_company);

		// Must follow the findViewById calls, since both methods write into those views.
		refreshLoginName();
		refreshInfo(); // show the info in the first time.
	}
}

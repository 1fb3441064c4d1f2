/*
 * Shows two help images one at a time as the background of a layout, with a button to switch
 * between them and one to close the screen. Each switch button shows the other image, hides itself
 * and reveals the other button, so the two alternate.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/**
 * APP 使用帮助activity
 * */
public class HelpActivity extends BaseActivity {

	// Views
	private RelativeLayout helpLayout;// 帮助介绍父布局
	private Button firstButton;
	private Button secondButton;
	private Button backButton;// 返回键

	private void bindViews() {
		helpLayout = (RelativeLayout) findViewById(R.id.relative_lay_help);

		firstButton = (Button) findViewById(R.id.btn_first);
		secondButton = (Button) findViewById(R.id.btn_second);
		backButton = (Button) findViewById(R.id.btn_back);

		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set directly with setContentView rather than through setView.
		super.callSuperOnCreate(savedInstanceState);
		setContentView(R.layout.help);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_first:
			// The first button shows the second image and hands over to the second button; the
			// second button does the reverse.
			helpLayout.setBackgroundResource(R.drawable.app_kind_help_info_pic2);
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_second:
			helpLayout.setBackgroundResource(R.drawable.app_kind_help_info_pic1);
			secondButton.setVisibility(View.GONE);
			firstButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

}

/*
 * A password recovery screen: onCreate inflates the layout, finds the submit button and phone
 * field, then sends submit clicks to a FindPasswordClickListener built with this activity.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class KindFindBackPasswordActivity extends BaseActivity {
	
	 private Button submitButton;
	 EditText phoneEdit;
	 /**
	  * Package-visible like phoneEdit; nothing in this class reads or changes it.
	  */
	 String mode = "1";
	
	 View.OnClickListener submitListener = new FindPasswordClickListener(this);

	 /**
	  * 初始化控件的显示，以及数据
	  */
	private void initViews(){
		titleView.setText(R.string.find_back_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
	}
	
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		// Must run after initViews, because submitButton is null until it is found there.
		submitButton.setOnClickListener(submitListener);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(R.layout.app_kind_find_back_pwd);
		initViews();
		bindListeners();
	}
	
}

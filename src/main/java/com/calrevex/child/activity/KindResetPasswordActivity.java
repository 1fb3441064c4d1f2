package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/**
 * Second step of the password recovery: the code sent to "telphone" and the new password twice;
 * the confirm click is handled by ResetPasswordClickListener, which starts UpdatePasswordTask.
 */
public class KindResetPasswordActivity extends BaseActivity {

	EditText codeEdit;
	EditText pwdEdit;
	EditText surePwdEdit;

	String telephone;
	String loginPassword;
	String surePassword;
	String verificationCode;

	/**
	 * 初始化控件的显示，以及数据
	 */
	private void initViews() {
		titleView.setText(R.string.reset_password);
		codeEdit = (EditText) findViewById(R.id.edt_verification_code);
		pwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
		surePwdEdit = (EditText) findViewById(R.id.edt_sure_pwd);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		// The listener gets this activity, so it reads the three edit fields that initViews sets.
		findViewById(R.id.btn_confirm).setOnClickListener(new ResetPasswordClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_reset_pwd);
		// The first step must put the phone number under exactly the key "telphone"; without it
		// telephone stays null.
		telephone = getIntent().getStringExtra("telphone");
		initViews();
		bindListeners();
	}

}

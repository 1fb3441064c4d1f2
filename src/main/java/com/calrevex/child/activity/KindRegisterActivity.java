/*
 * Registration screen. The fields hold the phone, code and password inputs, and one
 * RegisterClickListener instance receives every click on the screen. RegisterCodeTask shows
 * tipsView and starts countDownTimer once the server has sent a code. The bind screen reached
 * after registering returns here, and its result decides whether this screen closes with
 * RESULT_OK.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/**
 * 注册：手机号、短信验证码和密码；注册成功后去绑定宝宝。
 * The clicks are handled by RegisterClickListener, the code request by RegisterCodeTask and
 * the register call by RegisterTask.
 */
public class KindRegisterActivity extends BaseActivity {

	EditText phoneEdit;
	EditText codeEdit;
	EditText pwdEdit;
	Button getCodeButton;
	TextView tipsView;
	RadioButton agreeCheck;
	/**
	 * Starts true, so the agree button shows checked when the screen opens.
	 */
	boolean agreed = true;

	/** SMS type sent with the code request: 0 = register (1 is used by the password reset). */
	String currentState = "0";

	VerificationCountDownTimer countDownTimer;
	SharedPreferences prefs;

	/**
	 * Created with the field initializers, before onCreate, so it holds this screen but none of
	 * its views yet.
	 */
	View.OnClickListener clickListener = new RegisterClickListener(this);

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView.setText(R.string.register);
		phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
		codeEdit = (EditText) findViewById(R.id.edt_register_code);
		pwdEdit = (EditText) findViewById(R.id.edt_register_pwd);
		getCodeButton = (Button) findViewById(R.id.btn_get_verification_code);
		tipsView = (TextView) findViewById(R.id.tv_verification_tips);
		agreeCheck = (RadioButton) findViewById(R.id.radiobtn_is_agree);
		agreeCheck.setChecked(agreed);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		getCodeButton.setOnClickListener(clickListener);
		agreeCheck.setOnClickListener(clickListener);
		findViewById(R.id.tv_read_and_agree).setOnClickListener(clickListener);
		findViewById(R.id.btn_next_step).setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_register);
		// The private "MyLog" preferences are opened once and kept in prefs.
		prefs = getSharedPreferences("MyLog", MODE_PRIVATE);
		initViews();
		bindListeners();
		// 60 seconds, one tick a second
		countDownTimer = new VerificationCountDownTimer(this, 60000L, 1000L);
	}

	/**
	 * The bind screen started by RegisterTask returns here; once it is done or skipped the login
	 * screen gets RESULT_OK and opens the main page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 20008 is handled like RESULT_OK; any other result keeps this screen
		// open.
		if (resultCode == RESULT_OK || resultCode == 20008) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so it delivers no further callbacks to a destroyed screen.
		countDownTimer.cancel();
		super.onDestroy();
	}

}

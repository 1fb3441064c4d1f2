/*
 * Shows whether a telephone number and an email are bound, reading both from the shared
 * UserSession fields, and opens BindTelephoneActivity or BindEmailActivity when the matching row
 * is tapped. onCreate finds the views before it calls the two update methods, because both methods
 * use those view fields. Only the telephone screen is started for a result. When it returns
 * RESULT_OK, the telephone row is redrawn; the email row is only refreshed in onCreate, so a
 * change made on the email screen shows when this screen is recreated.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends BaseActivity {
	private TextView emailText, telText;
	private ImageView emailStatusIcon, telStatusIcon;

	/**
	 * Passed when opening BindTelephoneActivity; onActivityResult does not check it, so any
	 * RESULT_OK child result refreshes the telephone row.
	 */
	private static int requestCodeTelephone = 1001;

	/**
	 * A null or empty UserSession.telephone shows the not-set icon and the not-bound text;
	 * anything else shows the set icon and the formatted number.
	 */
	private void updateTelephoneStatus() {
		if (!TextUtils.isEmpty(UserSession.telephone)) {
			telStatusIcon.setImageResource(R.drawable.already_set);
			telText.setText(FormValidator.formatTelephone(UserSession.telephone));
		} else {
			telStatusIcon.setImageResource(R.drawable.not_set);
			telText.setText(R.string.not_bind);
		}
	}

	private void updateEmailStatus() {
		if (!TextUtils.isEmpty(UserSession.email)) {
			emailStatusIcon.setImageResource(R.drawable.already_set);
			emailText.setText(FormValidator.formatEmail(UserSession.email));
		} else {
			emailStatusIcon.setImageResource(R.drawable.not_set);
			emailText.setText(R.string.not_bind);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			updateTelephoneStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_account_safe_lay_telephone:// 修改绑定手机
			// The "tel" extra is whatever telText currently shows: the formatted number, or the
			// not-bound string when nothing is bound.
			startActivityForResult(new Intent(this, BindTelephoneActivity.class).putExtra("tel", telText.getText().toString()),
					requestCodeTelephone);
			break;
		case R.id.a_account_safe_lay_email:// 修改绑定邮箱
			startActivity(new Intent(this, BindEmailActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_account_safe);
		onStateChanged(false);

		titleView.setText(R.string.account_safe);
		findViewById(R.id.a_account_safe_lay_telephone).setOnClickListener(this);
		findViewById(R.id.a_account_safe_lay_email).setOnClickListener(this);

		telText = (TextView) findViewById(R.id.a_account_safe_tel);
		emailText = (TextView) findViewById(R.id.a_account_safe_email);
		telStatusIcon = (ImageView) findViewById(R.id.a_account_safe_tel_iv);
		emailStatusIcon = (ImageView) findViewById(R.id.a_account_safe_email_iv);

		// Runs after the findViewById calls above, because both update methods write to these view
		// fields.
		updateTelephoneStatus();
		updateEmailStatus();
	}

}

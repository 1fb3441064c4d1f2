/*
 * Lets the user change the account's phone number. Requesting a code checks only the new number,
 * shows the neutral tip and starts UpdateTelCodeTask. Submitting checks the old number, the new
 * number and the SMS code in that order, stops at the first failure with a red tip, and otherwise
 * posts UpdateUserTel with the three values. All tips share one text view, whose color and star
 * icon switch between the error and neutral styles.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import yuerhelper.com.R;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

public class UpdateTelActivity extends BaseActivity {

	private EditText originalTelEdit;
	private EditText newTelEdit;
	private EditText codeEdit;

	TextView getCodeButton;
	TextView tipsView;
	private ImageView starImage;

	/**
	 * Built in onCreate with a total of 60000 ms and a 1000 ms tick.
	 */
	UpdateTelCountDownTimer countDownTimer;

	private String oldTel;
	/**
	 * Set from the new-number field by either button and visible to other classes in this package.
	 */
	String newTel;
	private String smsCode;

	private BaseCallback updateCallback;
	private RequestParams updateParams;

	/**
	 * error selects red text with the red star and otherwise gray with the gray star, so each call
	 * resets both.
	 */
	final void showTips(String tips, boolean error) {
		tipsView.setText(tips);
		if (error) {
			tipsView.setTextColor(getResources().getColor(R.color.red));
			starImage.setImageResource(R.drawable.red_star);
		} else {
			tipsView.setTextColor(getResources().getColor(R.color.gray));
			starImage.setImageResource(R.drawable.gray_star);
		}
	}

	private void submitUpdate() {
		// The callback and params are created once. UserId is put only the first time, while the
		// other three keys are rewritten on every submit.
		if (updateCallback == null) {
			updateCallback = new UpdateTelLoader(this, this, false);
		}

		if (updateParams == null) {
			updateParams = new RequestParams();
			updateParams.put("UserId", UserSession.userId);
		}
		updateParams.put("OldTel", oldTel);
		updateParams.put("NewTel", newTel);
		updateParams.put("SMSCode", smsCode);

		new NetworkTask(this, true).postToService(
				"UpdateUserTel", updateParams, updateCallback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.a_update_phone_get_code:
			newTel = newTelEdit.getText().toString();
			// A code request needs only a non-empty new number that passes
			// FormValidator.isValidPhone.
			if (TextUtils.isEmpty(newTel)) {
				showTips(getString(R.string.error_update_tel_msg3), true);
				return;
			}
			if (!FormValidator.isValidPhone(newTel)) {
				showTips(getString(R.string.error_update_tel_msg4), true);
				return;
			}

			showTips(getString(R.string.update_tel_tips), false);

			// The second argument is passed to UpdateTelCodeTask alongside the number.
			new UpdateTelCodeTask(this, this, true, false).execute(newTel,
					"2");
			break;
		case R.id.a_update_tel_btn:
			// All three fields are read before any check, so newTel is updated even when
			// validation fails.
			oldTel = originalTelEdit.getText().toString();
			newTel = newTelEdit.getText().toString();
			smsCode = codeEdit.getText().toString();
			if (TextUtils.isEmpty(oldTel)) {
				showTips(getString(R.string.error_update_tel_msg2), true);
				return;
			}
			if (!FormValidator.isValidPhone(oldTel)) {
				showTips(getString(R.string.error_update_tel_msg7), true);
				return;
			}
			if (TextUtils.isEmpty(newTel)) {
				showTips(getString(R.string.error_update_tel_msg3), true);
				return;
			}
			if (!FormValidator.isValidPhone(newTel)) {
				showTips(getString(R.string.error_update_tel_msg4), true);
				return;
			}
			if (TextUtils.isEmpty(smsCode)) {
				showTips(getString(R.string.error_update_tel_msg6), true);
				return;
			}

			submitUpdate();
			break;
		// Ids not handled here go to BaseActivity's click handling.
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_update_bind_telephone);
		onStateChanged(false);
		titleView.setText(R.string.update_tel);

		originalTelEdit = (EditText) findViewById(R.id.a_update_phone_original_edt);
		newTelEdit = (EditText) findViewById(R.id.a_update_phone_new_edt);
		codeEdit = (EditText) findViewById(R.id.a_update_phone_code_edt);
		getCodeButton = (TextView) findViewById(R.id.a_update_phone_get_code);
		tipsView = (TextView) findViewById(R.id.a_update_tel_tips);
		starImage = (ImageView) findViewById(R.id.a_update_phone_iv);

		getCodeButton.setOnClickListener(this);
		findViewById(R.id.a_update_tel_btn).setOnClickListener(this);

		countDownTimer = new UpdateTelCountDownTimer(this, 60000L, 1000L);
	}

}

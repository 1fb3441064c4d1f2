/*
 * Shows the bound telephone from UserSession and opens UpdateTelActivity to change it. When
 * UpdateTelActivity returns RESULT_OK, the status is redrawn from UserSession and RESULT_OK is
 * passed back to this screen's caller. That result is how AccountSafeActivity knows to refresh its
 * own telephone row. The display is always built from UserSession, not from the "tel" extra.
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
 * 绑定手机
 */
public class BindTelephoneActivity extends BaseActivity {
	private TextView telText;
	private ImageView statusIcon;

	/**
	 * Holds the "tel" extra sent by the caller. updateStatus reads UserSession.telephone instead
	 * of this field.
	 */
	private String telephone;

	private void updateStatus() {
		if (!TextUtils.isEmpty(UserSession.telephone)) {
			statusIcon.setImageResource(R.drawable.already_set);
			// The tel_format resource receives the formatted number as its single format argument.
			telText.setText(String.format(getString(R.string.tel_format), FormValidator.formatTelephone(UserSession.telephone)));
		} else {
			statusIcon.setImageResource(R.drawable.not_set);
			telText.setText(R.string.not_bind);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked. If the update is cancelled, this screen's result stays
		// unset, so the caller does not refresh.
		if (resultCode == Activity.RESULT_OK) {
			updateStatus();
			setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_bind_phone_btn:// 修改绑定手机
			startActivityForResult(new Intent(this, UpdateTelActivity.class), 0);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_bind_telephone);
		onStateChanged(false);

		titleView.setText(R.string.bind_tel);
		telephone = getIntent().getStringExtra("tel");
		telText = (TextView) findViewById(R.id.a_bind_phone_tv);
		statusIcon = (ImageView) findViewById(R.id.a_bind_tel_iv);

		findViewById(R.id.a_bind_phone_btn).setOnClickListener(this);

		updateStatus();
	}
}

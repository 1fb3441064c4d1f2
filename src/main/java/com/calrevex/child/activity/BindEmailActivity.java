/*
 * A read-only screen that shows whether an email is bound in UserSession, with a status icon and
 * tips text rendered from HTML. There is no click handling. The bound state is read once in
 * onCreate, so a change made elsewhere shows only when the screen is opened again.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends BaseActivity {
	private TextView emailText, tipsText;
	private ImageView statusIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_bind_email);
		onStateChanged(false);

		titleView.setText(R.string.bind_email);
		emailText = (TextView) findViewById(R.id.a_bind_email_tv);
		tipsText = (TextView) findViewById(R.id.a_bind_email_tips);
		statusIcon = (ImageView) findViewById(R.id.a_bind_email_iv);

		// The tips resource is parsed as HTML so that its markup renders as styled text.
		tipsText.setText(Html.fromHtml(getResources().getString(R.string.bind_email_tips)));
		if (TextUtils.isEmpty(UserSession.email)) {
			emailText.setText(R.string.not_bind_email);
			statusIcon.setImageResource(R.drawable.not_set);
		} else {
			statusIcon.setImageResource(R.drawable.already_set);
			// The email_format resource receives the formatted address as its single format
			// argument.
			emailText.setText(String.format(getResources().getString(R.string.email_format), FormValidator.formatEmail(UserSession.email)));
		}
	}
}

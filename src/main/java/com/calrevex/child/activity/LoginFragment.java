/*
 * Login screen fragment that fills the user name and password fields from shared preferences when
 * its view is built. It checks the trimmed input and posts it to the "Login" service on a login
 * click. The register, password recovery and help controls open their own screens. The login
 * callback and parameter set are created once and reused on later attempts.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private EditText userNameEdit;
	private EditText passwordEdit;
	SharedPreferences preferences;
	String userName, password;

	private BaseCallback loginCallback;
	private RequestParams loginParams;

	/**
	 * Reads the "MyLog" preferences in private mode (0); the stored password goes through
	 * SavedPassword.open before it is shown, and the cursor is moved to the end of the restored
	 * user name.
	 */
	private void restoreCredentials() {
		preferences = getActivity().getSharedPreferences("MyLog", 0); // 读取
		String pwdText = SavedPassword.open(preferences.getString("Pwd", null));
		userNameEdit.setText(preferences.getString("UserName", null));
		userNameEdit.setSelection(userNameEdit.getText().length());
		passwordEdit.setText(pwdText);
	}

	/**
	 * Relies on onClick having just set userName and password; both keys are overwritten in the
	 * reused parameter set on each attempt.
	 */
	private void login() {
		if (loginCallback == null) {
			loginCallback = new LoginTask(this, getActivity());
		}

		if (loginParams == null) {
			loginParams = new RequestParams();
		}
		loginParams.put("userName", userName);
		loginParams.put("password", password);

		NetworkTask task = new NetworkTask(getActivity(), true);
		task.postToService("Login", loginParams, loginCallback);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_register:
			// 注册
			intent = new Intent(getActivity(), KindRegisterActivity.class);
			// Started through the host activity, so request code 1 comes back to the activity
			// rather than this fragment; the early return skips the shared startActivity below.
			getActivity().startActivityForResult(intent, 1);
			return;

		case R.id.button_login:
			// 登陆
			userName = userNameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				ToastUtil.show(getActivity(),
						getString(R.string.error_user_name));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(getActivity(),
						getString(R.string.pwd_input_hint));
				return;
			}

			login();

			// Returns so the login path never reaches the intent launch at the end.
			return;
		case R.id.activity_login_textview_callback:
			intent = new Intent(getActivity(),
					KindFindBackPasswordActivity.class);
			break;
		case R.id.activity_login_textview_help:
			intent = new Intent(getActivity(), HelpActivity.class);
			break;

		default:
			break;
		}

		// Only the recovery and help cases leave an intent here; unknown ids leave it null and
		// nothing starts.
		if (intent != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.app_kind_login, container, false);
		ret.findViewById(R.id.button_register).setOnClickListener(this);
		ret.findViewById(R.id.button_login).setOnClickListener(this);
		ret.findViewById(R.id.activity_login_textview_callback)
				.setOnClickListener(this);
		ret.findViewById(R.id.activity_login_textview_help).setOnClickListener(
				this);
		userNameEdit = (EditText) ret.findViewById(R.id.editText_username);
		passwordEdit = (EditText) ret.findViewById(R.id.editText_password);

		// Must follow the two findViewById calls, because it writes into those fields.
		restoreCredentials();

		return ret;
	}
}

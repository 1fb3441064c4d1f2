/*
 * Runs the login screen. It restores the saved username and password from the "MyLog" preferences,
 * shows each clear button only while its field has text, and checks the input before posting the
 * username with an uppercase MD5 hash of the password. On a usable reply it stores the user in
 * AppConfig, saves the credentials and registers push. It then either fetches the guide
 * configuration before opening the home screen, or, when needSkip is false, returns RESULT_OK to
 * its caller. The launching intent supplies needSkip and pushBundle, which decide both the route
 * after login and what Back does.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.autonavi.amap.mapcore.Md5Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.GuildeBean;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.push.coloros.opush.ColorOsPushSender;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.GuideConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.ResultManager;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.RegisterSuccessDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuerhelper.com.R;

public class LoginActivity extends BaseActivity {

	/**
	 * Read from the "isNeedSkip" extra and true when absent; when false the screen behaves as a
	 * sub-screen that reports RESULT_OK or RESULT_CANCELED instead of navigating.
	 */
	private boolean needSkip = true; // 是否需要跳转到主页
	/**
	 * Taken from the "push" extra and may be null; goHome forwards it unchanged to the home
	 * screen.
	 */
	private Bundle pushBundle;
	/**
	 * Built on the first Back press in needSkip mode and reused on later presses.
	 */
	private ConfirmDialog exitDialog;
	/** 帐号 */
	private EditText usernameInput;
	/** 密码 */
	private EditText passwordInput;
	private ImageView usernameClearButton;
	private ImageView pwdClearButton;

	/**
	 * username and password cache the last field values; the login button refreshes them before
	 * doLogin, which reads these fields rather than the views.
	 */
	private String username;
	private String password;
	/**
	 * Assigned in restoreLoginFields; handleLoginResponse writes through it, so it must be set in
	 * onCreate before any login can finish.
	 */
	private SharedPreferences prefs;

	/**
	 * Reused across attempts and cleared each time, so it only ever carries the current two
	 * entries.
	 */
	private Map loginParams;
	private UserLogin userLogin;
	/**
	 * Built once on the first login tap and reused for every later attempt.
	 */
	private JsonCallback loginCallback;

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class's baseOnCreate is called in place of super.onCreate, which is why the
		// MissingSuperCall lint check is suppressed.
		super.baseOnCreate(savedInstanceState);
		setContentView(R.layout.app_kind_login);

		pushBundle = getIntent().getBundleExtra("push");
		needSkip = getIntent().getBooleanExtra("isNeedSkip", true);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.activity_login_textview_register).setOnClickListener(this);
		findViewById(R.id.activity_login_textview_help).setOnClickListener(this);

		usernameInput = (EditText)findViewById(R.id.editText_username);
		passwordInput = (EditText)findViewById(R.id.editText_password);
		usernameClearButton = (ImageView)findViewById(R.id.a_login_username_clear);
		pwdClearButton = (ImageView)findViewById(R.id.a_login_pwd_clear);
		usernameClearButton.setOnClickListener(this);
		pwdClearButton.setOnClickListener(this);

		// Must run after the view lookups above, since it writes into both inputs and toggles both
		// clear buttons.
		restoreLoginFields();
	}

	private void restoreLoginFields() {
		// 读入用户名和密码

		prefs = getSharedPreferences("MyLog", MODE_PRIVATE);
		// The stored value goes through SavedPassword.open, the counterpart of SavedPassword.seal
		// used when saving after a successful login.
		password = SavedPassword.open(prefs.getString("Pwd", null));
		username = prefs.getString("UserName", null);
		usernameInput.setText(username); // 设置默认的用户名
		// Puts the cursor after the restored username, for example at index 5 for a five-character
		// name.
		usernameInput.setSelection(usernameInput.getText().length());
		passwordInput.setText(password);

		// A clear button shows only when its field is focused and non-empty; losing focus always
		// hides it.
		usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String username = usernameInput.getText().toString();
					if (!TextUtils.isEmpty(username)) {
						usernameClearButton.setVisibility(View.VISIBLE);
					} else {
						usernameClearButton.setVisibility(View.INVISIBLE);
					}
				} else {
					usernameClearButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String pwd = passwordInput.getText().toString();
					if (!TextUtils.isEmpty(pwd)) {
						pwdClearButton.setVisibility(View.VISIBLE);
					} else {
						pwdClearButton.setVisibility(View.INVISIBLE);
					}
				} else {
					pwdClearButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		// The text watchers are attached after the restored text has been set, so restoring does
		// not fire them; later edits show or hide the button by emptiness alone.
		usernameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameInput.getText().toString();
				if (!TextUtils.isEmpty(username)) {
					usernameClearButton.setVisibility(View.VISIBLE);
				} else {
					usernameClearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwd = passwordInput.getText().toString();
				if (!TextUtils.isEmpty(pwd)) {
					pwdClearButton.setVisibility(View.VISIBLE);
				} else {
					pwdClearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.a_login_pwd_clear:
				// Clearing resets both the view and the cached value; the text watcher then hides
				// the button because the field is empty.
				password = "";
				passwordInput.setText(password);
				return;
			case R.id.a_login_username_clear:
				username = "";
				usernameInput.setText(username);
				return;
			// 点击注册
			case R.id.activity_login_textview_register:
				// Request codes 101 and 102 are never examined; onActivityResult acts on the
				// result code alone.
				startActivityForResult(new Intent(this, RegisterActivity.class), 101);
				return;

			// 点击忘记密码
			case R.id.activity_login_textview_help:
				startActivityForResult(new Intent(this, FindBackPasswordActivity.class), 102);
				return;
			case R.id.button_login:
				// 用户登陆
				// 完成用户的登陆，保存密码，跳转到主界面
				username = usernameInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(username)) {
					ToastUtil.showToast(this, getString(R.string.error_user_name));
					return;
				}

				if (TextUtils.isEmpty(password)) {
					ToastUtil.showToast(this, getString(R.string.error_pwd));
					return;
				}
				// Connectivity is checked only after both fields pass, so validation messages take
				// precedence.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.no_network);
					return;
				}
				doLogin();
				return;
			default:
				super.onClick(v);
		}
	}

	private void doLogin() {
		if (loginCallback == null) {
			loginCallback = new JsonCallback(this, true, false) {
				@Override
				public void onSuccess(String response, Call call, Response httpResponse) {
					super.onSuccess(response, call, httpResponse);
					ActivityRouter.log(ActivityRouter.logTag, "{\"event\":\"login\"}");
					if (response != null && !TextUtils.isEmpty(response)) {
						ApiResult result = ResponseParser.parse(response);
						// Any code other than 10001 with non-null data counts as success.
						// Otherwise the server message is shown if present, else a generic
						// failure; for example code 10001 with message "x" toasts "x".
						if (result != null && result.code != 10001 && result.data != null) {
							handleLoginResponse(result.data);
						} else if (result != null && result.message != null) {
							ToastUtil.showToast(LoginActivity.this, result.message.toString());
						} else {
							ToastUtil.showToast(LoginActivity.this, R.string.error_login_fail);
						}
					} else {
						ToastUtil.showToast(LoginActivity.this, R.string.no_net_or_service);
					}
				}

				@Override
				public void onFailure(Call call, Response response, Exception e) {
					ToastUtil.showToast(LoginActivity.this, R.string.err_service_interactive_fail);
				}
			};
		}

		if (loginParams == null) {
			loginParams = new HashMap(2);
		} else {
			loginParams.clear();
		}
		loginParams.put("userName", username);
		// The map holds only the uppercase hex MD5 of the password, never the plain text.
		loginParams.put("password", Md5Utility.getStringMD5(password).toUpperCase());
		// The parameters are saved as Gson JSON before the request is sent, so this happens even
		// when the login later fails.
		saveLoginParams(new Gson().toJson(loginParams));
		ActivityRouter.flush();
		HttpRequest request = new HttpRequest();
		request.post(this, "login/client/login.do", loginParams, loginCallback);
	}

	/**
	 * Expects obj to be a JSONObject with a "UserLogin" string; a failed cast, a missing key or a
	 * parse error falls into the catch and shows the failure toast without saving anything.
	 */
	private void handleLoginResponse(Object obj) {
		try {
			String userLoginString = ((JSONObject)obj).getString("UserLogin");
			userLogin = new Gson().fromJson(userLoginString, UserLogin.class);
			// A reply without userInfo is a failure; nothing is stored and the user stays on this
			// screen.
			if (userLogin.userInfo == null) {
				ToastUtil.showToast(this, R.string.error_login_fail);
				return;
			}
			ToastUtil.showToast(this, R.string.error_login_success);
			AppConfig.saveUser(userLogin);
			// Credentials are persisted only after a successful login, with the password sealed;
			// commit writes synchronously before navigation starts.
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("UserName", username); // 存用户名
			ed.putString("Pwd", SavedPassword.seal(password)); // 存密码
			ed.commit();
			ResultManager.getInstance().clear();
			OnRefreshListener.getInstance().refresh();
			LogUtil.i("LoginActivity.intPush");
			// Push registration runs only on this success path, after AppConfig.saveUser.
			afterLogin();
			if (needSkip) {// 需要跳转到主页
				requestGuideConfig();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, R.string.error_login_fail);
			LogUtil.print(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: in needSkip mode it shows the exit confirmation, otherwise it
		// returns RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (needSkip) {
				if (exitDialog == null) {
					exitDialog = new ConfirmDialog(this, R.string.ok_to_exit_it, new ConfirmCallback() {
						@Override
						public void onConfirm() {
							exitDialog.dismiss();
							finish();
							MyApplication.getInstance().exitApp();
						}
					});
				}
				exitDialog.show();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either result code 10000 or RESULT_OK leads to the guide fetch; any other result leaves
		// the user here. userLogin is null on this path unless a login succeeded, so the
		// first-login dialog is skipped and goHome runs.
		if (resultCode == 10000) {
			requestGuideConfig();
			return;
		}
		if (resultCode == RESULT_OK) {
			requestGuideConfig();
		}
	}

	/** 获取引导页配置 */
	private void requestGuideConfig() {
		// Guides are saved only for code 10000 with data, but every success and every failure ends
		// in navigation, so a guide error never blocks entry.
		JsonCallback callback = new JsonCallback(this, true, false) {
			@Override
			public void onSuccess(String response, Call call, Response httpResponse) {
				super.onSuccess(response, call, httpResponse);
				LogUtil.d("JSONString:" + response);
				ApiResult result = ResponseParser.parse(response);
				if (result != null && result.code == 10000 && result.data != null) {
					parseGuideList(result.data.toString());
				}
				// An isFirstLogin value of 1 delays goHome until the welcome dialog is dismissed.
				if(userLogin != null && userLogin.isFirstLogin == 1) {
					showFirstLoginDialog();
				}else {
					goHome();
				}
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				goHome();
			}
		};

		HttpRequest request = new HttpRequest();
		// This post overload takes an explicit base address and sends no parameters.
		request.post(this, "https://www.kids-service.example/app/", "page/client/getPageGuideConfig.do", null, callback);
	}

	/**
	 * Expects an object with a "list" array; if the key is absent getJSONArray throws, the
	 * exception is printed and no guides are saved.
	 */
	private void parseGuideList(String jsonString) {
		try {
			JSONObject jsonResponse = new JSONObject(jsonString);
			JSONArray jArray = jsonResponse.getJSONArray("list");
			Type listType = new TypeToken<List<GuildeBean>>() {
			}.getType();
			if (jArray != null) {
				List<GuildeBean> list = new Gson().fromJson(jArray.toString(), listType);
				saveGuides(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps every guide with the current child, user, org type and kind ids before saving. kindId
	 * must be numeric text, because the NumberFormatException from Integer.valueOf is not caught
	 * by parseGuideList.
	 */
	private void saveGuides(List<GuildeBean> list) {
		for (GuildeBean b : list) {
			b.setChildId(AppConfig.childId);
			b.setUserId(AppConfig.userId);
			b.setOrgType(AppConfig.orgType);
			b.setKindId(Integer.valueOf(AppConfig.kindId));
		}
		GuideConfigManager.getInstance().save(list);
	}

	/** 首次登陆弹窗 */
	public void showFirstLoginDialog() {
		RegisterSuccessDialog registerSuccessDialog = new RegisterSuccessDialog(this);
		registerSuccessDialog.show();
		// The dismiss listener is set after show(), and goHome runs only once the dialog is
		// closed.
		registerSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				goHome();
			}
		});
	}

	/** 登录后初始化推送：JPush 以用户id为别名，厂商推送把已有的token登记到该用户 */
	private void afterLogin() {
		// The branches exclude each other: with JPush on, any vendor token is not uploaded, and
		// with JPush off and no token nothing is registered.
		if (PermissionConstants.useJPush) {
			JPushInterface.setAlias(this, AppConfig.userId, new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {
					LogUtil.debug("set alias=" + i + "   alias=" + s);
				}
			});
		} else if (!TextUtils.isEmpty(PermissionConstants.pushToken)) {
			new ColorOsPushSender().uploadToken("huawei", PermissionConstants.pushToken, 1);
		}
	}

	/**
	 * Finishes this screen after starting home, so Back from home does not return to login.
	 */
	private void goHome() {
		Intent intent = new Intent(this, NewHomeActivity.class);
		if (intent != null) {
			if (pushBundle != null) {
				intent.putExtra("push", pushBundle);
			}
			startActivity(intent);
			finish();
		}
	}
}

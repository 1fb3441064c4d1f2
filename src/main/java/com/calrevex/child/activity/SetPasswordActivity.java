/*
 * Registers a new account from a phone number passed in by the caller and a password typed twice,
 * then logs the user in with the server's reply. The two fields gate the submit button as the user
 * types, and the click handler re-checks them before register() posts the phone and a hashed
 * password. On success, handleLoginResult stores the session and user, remembers the credentials,
 * and finishes either directly or after a first-login dialog. Leaving by the title back button or
 * the hardware back key always goes through a give-up confirmation.
 */
package com.calrevex.child.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.amap.mapcore.Md5Utility;
import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ResultManager;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.RegisterSuccessDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class SetPasswordActivity extends BaseActivity {

    private ConfirmDialog giveUpDialog;
    private ErrorDialog errorDialog;

    private String phone;

    private TextView phoneView;

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private Button submitButton;

    private String password;
    private String confirmPassword;

    // 注册任务
    private JsonCallback registerTask;
    /**
     * Form fields for the register POST; it is rebuilt on every submit, so no value from an
     * earlier attempt survives.
     */
    private Map params;

    /**
     * One watcher is shared by both fields, so an edit in either one re-evaluates both; it only
     * checks that each field is valid, and whether they match is left to onClick.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Reads the raw text, so surrounding spaces count here, while onClick trims before
            // validating.
            if(PhoneUtils.isPasswordValid(passwordEdit.getText().toString()) &&
                    PhoneUtils.isPasswordValid(confirmPasswordEdit.getText().toString())
                    ){
                submitButton.setEnabled(true);
            }else{
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_reset_pwd);
        titleText.setText(R.string.set_password);
        initViews();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.a_set_pwd_btn_sure);
        submitButton.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.a_set_pwd_tv_phone);
        passwordEdit = (EditText) findViewById(R.id.a_set_pwd_edt_pwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.a_set_pwd_edt_sure_pwd);

        passwordEdit.addTextChangedListener(passwordWatcher);
        confirmPasswordEdit.addTextChangedListener(passwordWatcher);

        // This extra supplies both the displayed number and the userName sent to the server and
        // saved after login.
        phone = getIntent().getStringExtra("phone");
        phoneView.setText(String.format(getString(R.string.phone_format),phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_set_pwd_btn_sure:
                password = passwordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // Checks run in order (first field, confirm field, then equality), so only the
                // first failure is reported in a single dialog, and register() runs only when all
                // three pass.
                if (TextUtils.isEmpty(password) || !PhoneUtils.isPasswordValid(password)) {
                    showError(getString(R.string.pwd_input_hint));
                }else if (TextUtils.isEmpty(confirmPassword) || !PhoneUtils.isPasswordValid(confirmPassword)) {
                    showError(getString(R.string.pwd_input_hint));
                }else if(!password.equals(confirmPassword)){
                    showError(getString(R.string.error_pass_check_2));
                } else {
                    register();
                }
                break;
        }
        // Runs for every click after the local handling, so the base class still handles views not
        // matched above.
        super.onClick(v);
    }

    private void register() {
        // Created once and reused on later submits; it reads the phone and password fields when
        // the reply arrives, so it sees the values from the latest submit.
        if (registerTask == null) {
            registerTask = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String response, Call call, Response httpResponse) {
                    super.onSuccess(response, call, httpResponse);
                    ApiResult result = ResponseParser.parse(response);
                    // Treated as failure when parsing yields nothing, the code is 10001, or data
                    // is absent; a server message is shown if present, otherwise the generic
                    // failure text.
                    if (result == null || result.code == 10001 || result.data == null) {
                        if(result!=null && result.message!=null){
                            showError(result.message.toString());
                        }else{
                            showError(getString(R.string.operation_fail));
                        }
                        return;
                    }
                    ActivityRouter.record(ActivityRouter.eventLog, "{\"event\":\"register\"}");
                    handleLoginResult((JSONObject) result.data);
                }
            };
        }
        if (params == null){
            params= new HashMap();
        }else{
            params.clear();
        }
        params = new HashMap();
        params.put("userName", phone);
        // Only the hash of the trimmed password from Md5Utility, uppercased, is sent, never the
        // typed text.
        params.put("password", Md5Utility.getStringMD5(password).toUpperCase());
        // The JSON form of the parameters is passed to recordParams before the request is posted.
        recordParams(new Gson().toJson(params));
        ActivityRouter.reset();
        new HttpRequest().post(this, "login/client/register.do", params, registerTask);
    }

    private void handleLoginResult(JSONObject json) {
        try {
            // The session is stored before the user object is parsed, so it stays saved even if a
            // later step fails.
            PrefsUtil.putString(PrefsUtil.SESSION_KEY, json.getString("session"));
            UserLogin user = new Gson().fromJson(json.getString("UserLogin"), UserLogin.class);
            // The login is applied only when the reply carries userInfo; otherwise the screen
            // stays open with a generic failure.
            if (user.userInfo != null) {
                AppConfig.setUser(user);
                ResultManager.getInstance().reload();
                OnRefreshListener.getInstance().reload();
                // Remembers the phone and the SavedPassword-sealed password; commit() writes
                // synchronously before the screen can finish.
                SharedPreferences preferences = getSharedPreferences("MyLog", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("UserName",phone);
                editor.putString("Pwd", SavedPassword.seal(password));
                editor.commit();
                // A value of exactly 1 shows the success dialog, which finishes on dismissal; any
                // other value finishes immediately.
                if (user.isFirstLogin == 1) {
                    showRegisterSuccess();
                } else {
                    finishWithSuccess();
                }
            } else {
                showError(getString(R.string.operation_fail));
            }
        } catch (Exception e) {
            LogUtil.printException(e);
            showError(getString(R.string.operation_fail));
        }
    }

    public void showRegisterSuccess(){
        RegisterSuccessDialog successDialog = new RegisterSuccessDialog(this);

        successDialog.show();
        // The listener is attached after show(), but it still runs because dismissal happens
        // later.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishWithSuccess();
            }
        });
    }

    private void finishWithSuccess() {
        // The caller receives result code 10000 only on this path; the give-up path finishes
        // without setting a result.
        setResult(10000);
        finish ();
    }

    private void showError(String hint) {
        if (errorDialog == null) {
            // A single dialog is kept and reused; each call replaces its message before showing
            // it.
            errorDialog = new ErrorDialog(this, null);
        }
        errorDialog.setMessage(hint);
        errorDialog.show();
    }

    @Override
    protected void onTitleBack() {
        showGiveUpDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores auto-repeat from a held key, and returning true consumes the
        // press so the screen cannot close without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showGiveUpDialog();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void showGiveUpDialog(){
        // Built lazily once; confirming closes the screen and discards the entered passwords.
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog(this, R.string.error_register_unfinish, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            giveUpDialog.setConfirmText(R.string.give_up);
        }
        giveUpDialog.show();
    }

}

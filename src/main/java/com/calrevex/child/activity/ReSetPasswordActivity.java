/*
 * Lets a user set a new password for the phone number passed in the launching Intent's "phone"
 * extra. Both text fields feed one shared watcher, which enables the confirm button only while
 * both hold a password PhoneUtils accepts. A click rechecks both trimmed values and requires them
 * to be equal. It then posts the phone and the upper-cased MD5 hex of the password to the reset
 * endpoint. The response callback is built once and reused: code 10000 shows a toast, returns
 * result code 10000 to the caller and closes the screen, while any other reply shows the server
 * message or a generic failure in a reused dialog.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.amap.mapcore.Md5Utility;
import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ErrorDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 重置密码
 */
public class ReSetPasswordActivity extends BaseActivity {
    private Button confirmBtn;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
    private String phone;
    private String newPwd;
    private String confirmPwd;
    private JsonCallback resetCallback;
    private ErrorDialog loadingDialog;
    private String hint = "";

    /**
     * Shared by both fields, so editing either one re-evaluates the button from both fields'
     * current text, which is untrimmed here, unlike in the click check.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PhoneUtils.isValidPassword(pwdEdit.getText().toString())
                    && PhoneUtils.isValidPassword(confirmPwdEdit.getText().toString())) {
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setView(R.layout.app_reset_pwd);
        titleText.setText(R.string.reset_password);
        initViews();
    }

    private void initViews() {
        confirmBtn = findViewById(R.id.a_reset_pwd_btn_sure);
        confirmBtn.setOnClickListener(this);
        pwdEdit = findViewById(R.id.a_reset_pwd_edt_pwd);
        confirmPwdEdit = findViewById(R.id.a_reset_pwd_edt_sure_pwd);
        pwdEdit.addTextChangedListener(inputWatcher);
        confirmPwdEdit.addTextChangedListener(inputWatcher);
        // Null if the launching Intent lacks the extra; the value goes into the request unchanged.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_reset_pwd_btn_sure) {
            // The trimmed values are the ones validated and hashed, so leading or trailing spaces
            // never reach the server.
            newPwd = pwdEdit.getText().toString().trim();
            confirmPwd = confirmPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newPwd) || !PhoneUtils.isValidPassword(newPwd)) {
                showTip(getString(R.string.pwd_input_hint));
            } else if (TextUtils.isEmpty(confirmPwd) || !PhoneUtils.isValidPassword(confirmPwd)) {
                showTip(getString(R.string.pwd_input_hint));
            } else if (!newPwd.equals(confirmPwd)) {
                showTip(getString(R.string.error_pass_check_2));
            } else {
                submitResetPassword();
            }
        }
        // The base class's click handling runs for every view, including after a submission
        // starts.
        super.onClick(v);
    }

    private void submitResetPassword() {
        // Created on the first submission and reused for later ones.
        if (resetCallback == null) {
            resetCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    if (result != null) {
                        // 10000 is treated as success, and the same value goes to setResult so the
                        // launching screen can detect a completed reset.
                        if (result.code == 10000) {
                            ToastUtil.show(ReSetPasswordActivity.this, R.string.update_success);
                            setResult(10000);
                            finish();
                        } else if (result.message != null && !TextUtils.isEmpty(result.message.toString())) {
                            showTip(result.message.toString());
                        } else {
                            showTip(getString(R.string.update_fail));
                        }
                    } else {
                        showTip(getString(R.string.update_fail));
                    }
                }
            };

        }
        Map map = new HashMap<>();
        map.put("phone", phone);
        // Sends the upper-case hex MD5 of the trimmed password, so a digest beginning "e10a" is
        // sent as "E10A…".
        map.put("newPwd", Md5Utility.getStringMD5(newPwd).toUpperCase());
        printLog(new Gson().toJson(map));
        HttpRequest request = new HttpRequest();
        // The path is relative to whatever base address HttpRequest applies.
        request.request(this, "login/client/resetPwd.do", map, resetCallback);
    }

    private void showTip(String content) {
        // One dialog instance is kept for the activity, and each call replaces its message before
        // showing it.
        if (loadingDialog == null) {
            loadingDialog = new ErrorDialog(this, null);
        }
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }
}

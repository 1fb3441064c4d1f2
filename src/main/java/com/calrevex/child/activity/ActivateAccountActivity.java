/*
 * Activates an account with a code the user types in. The submit button is enabled only while the
 * input is not empty. Submitting sends a VerifyRequest with the child id and the code. The
 * response stream is passed to ResponseParser, and the result code is then taken from
 * AppConfig.ERROR_CODE. The "flag" extra decides both what happens after success and what back
 * does: with true, success returns result 10000; with false, success opens NewMainActivity and
 * back goes to LoginActivity.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.request.VerifyRequest;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ErrorDialog;

import java.io.InputStream;

import yuerhelper.com.R;

/**
 * 账号激活
 */
public class ActivateAccountActivity extends BaseActivity {

    private EditText codeInput;// 验证码输入框
    private Button submitButton;// 提交按钮
    private ErrorDialog errorDialog;// 错误提示框

    private String code, childId;// 验证码 孩子编号
    private boolean finishWithResult = true;// 激活后是否需要返回结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_activate_account);

        titleView.setText(R.string.account_activate);
        showBackButton(true);

        childId = getIntent().getStringExtra("childId");
        // Defaults to true, so callers that pass no flag get a result back.
        finishWithResult = getIntent().getBooleanExtra("flag", true);// 判断是否需要返回结果

        // A missing child id is sent as "0".
        if (TextUtils.isEmpty(childId))
            childId = "0";

        codeInput = (EditText) findViewById(R.id.a_activate_account_edt);
        submitButton = (Button) findViewById(R.id.a_activate_account_btn);
        codeInput.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_activate_account_btn:// 提交
                code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showError(getString(R.string.error_code_wrong));
                } else {
                    requestActivation();
                }
                break;
        }
        // Runs for every click, submit included, after the switch.
        super.onClick(v);
    }

    /**
     * 请求激活
     */
    private void requestActivation() {
        new VerifyRequest(this, 6, new VerifyRequest.VerifyCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result == null)
                    return;
                if (result.code == 0) {
                    ToastUtil.show(ActivateAccountActivity.this, R.string.error_activate_success);
                    OnRefreshListener.getInstance().refresh();
                    if (finishWithResult)
                        setResult(10000);
                    else
                        startActivity(new Intent(ActivateAccountActivity.this, NewMainActivity.class));
                    finish();
                } else {
                    // Any code whose absolute value is 5 or more shows the limit message. Codes 1
                    // to 4 show the attempts left as 5 minus code, so a code of 2 shows 3. Codes
                    // -1 to -4 show nothing.
                    if (Math.abs(result.code) >= 5) {
                        showError(getString(R.string.error_activate_limit));
                    } else {
                        if (result.code > 0)
                            showError(String.format(getString(R.string.error_activate_error), 5 - result.code));
                    }
                }
            }
        }) {
            @Override
            public Object parseResponse(InputStream in, RequestParams requestParams) {
                // Must run before AppConfig.ERROR_CODE is read, since the code is taken from there
                // and not from the return value of parse.
                ResponseParser.parse(in);
                ApiResult result = new ApiResult();
                result.code = AppConfig.ERROR_CODE;// 设置服务码
                return result;
            }
        }.execute(childId, code);
    }

    /**
     * 显示错误消息
     */
    private void showError(String errorMsg) {
        // The dialog is created on first use and reused for later errors.
        if (errorDialog == null)
            errorDialog = new ErrorDialog(this, null);
        errorDialog.setMessage(errorMsg);
        errorDialog.show();
    }

    /**
     * 输入框变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Prevents the request from being sent with an empty code.
            if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onBackClick() {
        // With the flag false, the title-bar back button leads to the login screen instead of the
        // previous one.
        if (finishWithResult) {
            super.onBackClick();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled. Repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (finishWithResult) {
                return super.onKeyDown(keyCode, event);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

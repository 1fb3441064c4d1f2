/*
 * Runs the registration screen. The user taps the captcha image to fetch a picture and its UUID
 * header, then enters the phone number and the picture code to request an SMS code, then submits
 * the phone number with the SMS code. One text watcher enables the get-code and next buttons from
 * the field lengths. A 60-second countdown blocks new requests through the shared canGetCode flag.
 * When registration succeeds, the password screen opens for a result, and a result code of 10000
 * coming back is passed on to this screen's caller before it finishes. Messages from local checks
 * and from the server appear in one reused ErrorDialog.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.request.ByteArrayCallback;
import com.calrevex.child.util.request.RegisterRequest;
import com.calrevex.child.util.request.SendSmsCodeTask;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class RegisterActivity extends BaseActivity {
    /**
     * Copied from the phone field on each button tap and read again inside the network callbacks,
     * so the phone number handed to the password screen is the one that was submitted, even if the
     * field changed later.
     */
    String phone;
    String verificationCode;
    /**
     * Base address of the agreement page; onClick adds a fresh timestamp query each time it is
     * opened.
     */
    private String protocolUrl = "http://sys.kids.example/kids/html/protocol.html";

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText captchaEdit;
    private ImageView captchaImage;

    private com.bumptech.glide.request.RequestOptions captchaOptions;
    /**
     * Set only from the Captcha-UUID response header in refreshCaptcha, which runs only when the
     * captcha image is tapped; until then it is null and both buttons stop at the
     * error_update_tel_msg8 message.
     */
    private String captchaUuid;

    private ErrorDialog messageDialog;

    private TextView getCodeButton;
    private Button nextButton;
    private VerificationCountDown countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = false;
        setView(R.layout.app_kind_register);
        titleText.setText(R.string.register);
        initViews();
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.btn_next_step);
        getCodeButton = (TextView) findViewById(R.id.btn_get_verification_code);
        phoneEdit = (EditText) findViewById(R.id.edt_phone_number);
        codeEdit = (EditText) findViewById(R.id.edt_verification_code);
        captchaEdit = (EditText) findViewById(R.id.edt_image_verification_code);
        captchaImage = (ImageView) findViewById(R.id.iv_verification_image);

        // The timer runs 60 000 ms in 1 000 ms steps, so onTick shows the whole seconds left
        // counting down from 60. It is created once and restarted after each successful send.
        countDownTimer = new VerificationCountDown(60 * 1000, 1000);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        findViewById(R.id.a_register_rule).setOnClickListener(this);

        // One watcher serves all three fields because each button's state depends on more than one
        // field.
        phoneEdit.addTextChangedListener(textWatcher);
        captchaEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the value 10000 is acted on: this screen passes the same code to its own caller and
        // closes, so both screens close together. Any other result leaves this screen open.
        if (resultCode == 10000) {
            setResult(10000);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // 注册下一步
                phone = phoneEdit.getText().toString();
                verificationCode = codeEdit.getText().toString();
                // The checks run in a fixed order and the first one that fails shows its message
                // and stops: phone present and valid, captcha UUID loaded, SMS code present, code
                // exactly six characters. For example, a seven-character code passes the watcher's
                // test of six or more, yet stops here with error_update_tel_msg7.
                if (!validatePhone()) {
                    return;
                }
                if (TextUtils.isEmpty(captchaUuid)) {
                    showMessage(getString(R.string.error_update_tel_msg8));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    showMessage(getString(R.string.error_update_tel_msg6));
                    return;
                }
                if (verificationCode.length() != 6) {
                    showMessage(getString(R.string.error_update_tel_msg7));
                    return;
                }
                submitRegister();
                break;
            case R.id.btn_get_verification_code:
                // 获取验证码
                phone = phoneEdit.getText().toString();
                if (validatePhone()) {
                    // The typed captcha text is not checked here; the watcher keeps this button
                    // disabled until that text has at least four characters.
                    if (TextUtils.isEmpty(captchaUuid)) {
                        showMessage(getString(R.string.error_update_tel_msg8));
                        return;
                    }
                    requestSmsCode();
                }
                break;
            case R.id.iv_verification_image:
                refreshCaptcha();
                break;

            case R.id.a_register_rule:
                // 协议
                startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", protocolUrl + "?t=" + System.currentTimeMillis()));
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Sends the phone number and SMS code through RegisterRequest. The callback ignores a null
     * response and opens the password screen with request code 1 when the code is 10000. Otherwise
     * it shows the server message, or error_code_wrong when that message is null.
     */
    private void submitRegister() {
        RegisterRequest request = new RegisterRequest(this, 1, new RegisterRequest.RegisterCallback() {
            @Override
            public void onResult(ApiResult response) {
                if (response == null) return;
                if (response.code == 10000) {
                    // 注册成功 设置新密码
                    startActivityForResult(new Intent(RegisterActivity.this, SetPasswordActivity.class).putExtra("phone", phone), 1);
                } else {
                    // 注册失败
                    if (response.message != null) {
                        showMessage(response.message.toString());
                    } else {
                        showMessage(getString(R.string.error_code_wrong));
                    }
                }
            }
        });
        // 校验验证码
        request.register(phone, verificationCode);
    }

    /**
     * Reads the phone field rather than the edit text, so callers must copy the edit text into
     * phone first. An empty value and a value that PhoneUtils rejects each show their own message.
     */
    private boolean validatePhone() {
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.error_update_tel_msg33));
            return false;
        }

        if (!PhoneUtils.isValid(phone)) {
            showMessage(getString(R.string.error_update_tel_msg4));
            return false;
        }

        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The get-code button needs a phone of at least 11 characters, a captcha of at least 4
            // and canGetCode true. For example, an 11-character phone with a 3-character captcha
            // keeps it disabled. Checking canGetCode stops typing from re-enabling the button
            // while the countdown runs.
            if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(captchaEdit.getText().toString())
                    && phoneEdit.getText().toString().length() >= 11 && captchaEdit.getText().toString().length() >= 4 && canGetCode) {
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setEnabled(false);
            }
            // Next needs a non-empty phone and a code of six or more characters; the captcha field
            // plays no part in this check.
            if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                    && !TextUtils.isEmpty(codeEdit.getText().toString()) && codeEdit.getText().toString().length() >= 6) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Sends the phone number, the captcha UUID and the typed captcha text. On code 10000 the
     * countdown starts; otherwise the reply's data object supplies a result number and a message.
     */
    private void requestSmsCode() {
        SendSmsCodeTask task = new SendSmsCodeTask(this, 1, new SendSmsCodeTask.SendSmsCodeListener() {
            @Override
            public void onResult(ApiResult response) {
                if (response == null) return;
                if (response.code == 10000) {
                    countDownTimer.start();
                    ToastUtil.show(RegisterActivity.this, R.string.error_code_send);
                } else {
                    int result = -1;
                    String msg = "";
                    // If data is null, is not a JSONObject or lacks a key, result stays -1 or msg
                    // stays empty; the exception is only logged. If result parses but message does
                    // not, the parsed result is kept and msg later falls back to
                    // error_get_code_fail.
                    try {
                        JSONObject json = (JSONObject) response.data;
                        if (json != null) {
                            result = json.getInt("result");
                            msg = json.getString("message");
                        }
                    } catch (Exception e) {
                        LogUtil.log(e);
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.error_get_code_fail);
                    }
                    // Result 2 gets its own one-button dialog labelled i_know instead of the
                    // shared messageDialog.
                    if (result == 2) {
                        ErrorDialog dialog = new ErrorDialog(RegisterActivity.this, null);
                        dialog.setButtonText(getString(R.string.i_know));
                        dialog.setMessage(msg);
                        dialog.show();
                    } else if (result == 5) {
                        // 手机号码已被注册
                        ConfirmDialog dialog = new ConfirmDialog(RegisterActivity.this, R.string.error_phone_registered,
                                new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming only closes this screen; the button label is
                                        // set to go_to_login_ below.
                                        finish();
                                    }
                                });
                        dialog.setConfirmText(R.string.go_to_login_);
                        dialog.show();
                    } else {
                        // 其他错误 弹窗
                        showMessage(msg);
                    }
                }
            }
        });
        task.send(phone, captchaUuid, captchaEdit.getText().toString());
    }

    private void refreshCaptcha() {
        // The Glide options are built once and reused. Memory and disk caching are both off
        // because every fetch returns a new picture, and a cached one would not match the current
        // captchaUuid.
        if (captchaOptions == null) {
            captchaOptions = new com.bumptech.glide.request.RequestOptions();
            captchaOptions.centerCrop();
            captchaOptions.placeholder(R.drawable.verification_error);
            captchaOptions.error(R.drawable.verification_error);
            captchaOptions.skipMemoryCache(true);
            captchaOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        try {
            // tag(this) labels the request with this activity so it can be found or cancelled by
            // that tag.
            com.lzy.okgo.OkGo.post("https://www.kids.example/app/common/client/getCaptcha.do").tag(this).execute(new ByteArrayCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    captchaImage.setImageResource(R.drawable.verification_error);
                }

                @Override
                public void onSuccess(byte[] data, Call call, Response response) {
                    super.onSuccess(data, call, response);
                    if (response != null) {
                        // The UUID comes from a response header, not the body. A response without
                        // that header sets captchaUuid to null, which blocks both buttons again.
                        captchaUuid = response.header("Captcha-UUID");
                        LogUtil.log("UUID======" + captchaUuid);

                        if (data != null) {
                            com.bumptech.glide.Glide.with(RegisterActivity.this).load(data).apply(captchaOptions).into(captchaImage);
                        } else {
                            captchaImage.setImageResource(R.drawable.verification_error);
                        }
                    } else {
                        captchaImage.setImageResource(R.drawable.verification_error);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.logException(e);
            captchaImage.setImageResource(R.drawable.verification_error);
        }
    }

    /**
     * 发送短信验证码倒计时
     */
    private boolean canGetCode = true;

    class VerificationCountDown extends CountDownTimer {
        public VerificationCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.get_verification_code);
            getCodeButton.setEnabled(true);
            canGetCode = true;
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            canGetCode = false;
            getCodeButton.setText(String.format(getString(R.string.count_tips), millisUntilFinished / 1000));
        }
    }

    /**
     * One ErrorDialog is created on first use and reused; each call replaces its message and shows
     * it again.
     */
    private void showMessage(String msg) {
        if (messageDialog == null) {
            messageDialog = new ErrorDialog(this, null);
        }
        messageDialog.setMessage(msg);
        messageDialog.show();
    }
}

/*
 * Drives the first step of password recovery: the user enters a phone number and an image captcha,
 * requests an SMS code, types that code, and moves on to the reset screen. onClick routes taps to
 * validation and the requests. The captcha request stores captchaUuid from a response header, and
 * both the SMS request and the next-step check stop until it is set. One shared TextWatcher
 * enables or disables both buttons from the field contents and canGetOderCode, which the 60-second
 * countdown clears and restores. Screens started for a result close this one when they report
 * 10000.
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
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.ByteArrayCallback;
import com.calrevex.child.util.request.RegisterRequest;
import com.calrevex.child.util.request.SendSmsCodeTask;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class FindBackPasswordActivity extends BaseActivity {
    private Button nextStepButton;
    private TextView getCodeButton;
    private EditText phoneInput, captchaInput, codeInput;
    private ImageView captchaImage;
    private ErrorDialog tipDialog;
    /**
     * Copied from the inputs in onClick before validation; requestSmsCode and verifyCode send
     * these copies, while the captcha text is read straight from its field.
     */
    String phone, code;
    /**
     * Set only from the Captcha-UUID header of a captcha response and null until one arrives; both
     * buttons check it before sending anything.
     */
    private String captchaUuid;
    /**
     * Built on the first captcha load and reused for every later load.
     */
    private com.bumptech.glide.request.RequestOptions captchaOptions;
    private VerificationCountDownTimer verificationCountDownTimer;
    /**
     * False while the countdown runs, so the TextWatcher cannot re-enable the get-code button when
     * the user edits a field mid-countdown.
     */
    private boolean canGetOderCode=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar = false;
        setView(R.layout.app_kind_find_back_pwd);
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.find_back_password2);
        nextStepButton = findViewById(R.id.a_find_pwd_btn_next_step);
        getCodeButton = findViewById(R.id.a_find_pwd_btn_get_verification_code);
        phoneInput = findViewById(R.id.a_find_pwd_edt_phone_number);
        codeInput = findViewById(R.id.a_find_pwd_edt_verification_code);
        captchaInput = findViewById(R.id.edt_image_verification_code);
        captchaImage =  findViewById(R.id.iv_verification_image);
        // One timer serves every successful SMS request: 60000 ms in total, ticking every 1000 ms.
        verificationCountDownTimer = new VerificationCountDownTimer(60000, 1000);
        getCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        // All three inputs share one watcher, so any edit re-evaluates both buttons.
        phoneInput.addTextChangedListener(textWatcher);
        captchaInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the reset screen opened by verifyCode; a 10000 from it just closes this screen.
        if (requestCode == 103 && resultCode == 10000) {
            finish();
        }
        // 101 is the registration screen offered in requestSmsCode; its 10000 is passed on to this
        // screen's caller before closing.
        if(requestCode ==101&&resultCode==10000){
            setResult(10000);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_find_pwd_btn_next_step:
                // Checks run in order: phone, captcha UUID, code present, code length. Each shows
                // one tip and stops at the first failure.
                phone = phoneInput.getText().toString();
                code = codeInput.getText().toString();
                //验证手机号码
                if (!validatePhone())
                    return;
                if (TextUtils.isEmpty(captchaUuid)) {
                    showTip(getString(R.string.error_update_tel_msg8));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showTip(getString(R.string.error_update_tel_msg6));
                    return;
                }
                // The watcher enables the button from 6 characters up, so a 7-character code
                // reaches this check and is rejected with a tip.
                if (code.length() != 6) {
                    showTip(getString(R.string.error_update_tel_msg7));
                    return;
                }
                verifyCode();
                break;
            case R.id.a_find_pwd_btn_get_verification_code:
                // Only the phone and the captcha UUID are checked here; the typed captcha text is
                // sent as it is.
                phone = phoneInput.getText().toString();
                if (!validatePhone())
                    return;
                if (TextUtils.isEmpty(captchaUuid)) {
                    showTip(getString(R.string.error_update_tel_msg8));
                    return;
                }
                requestSmsCode();
                break;
            case R.id.iv_verification_image:
                // Each tap fetches a new captcha, which replaces captchaUuid when it arrives.
                loadCaptcha();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void loadCaptcha() {
        // Memory and disk caching are both off, so each fetch shows the newly downloaded bytes
        // rather than an earlier captcha image.
        if (captchaOptions == null) {
            captchaOptions = new com.bumptech.glide.request.RequestOptions();
            captchaOptions.centerCrop();
            captchaOptions.placeholder(R.drawable.verification_error);
            captchaOptions.error(R.drawable.verification_error);
            captchaOptions.skipMemoryCache(true);
            captchaOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        try{
            com.lzy.okgo.OkGo.post("https://www.kids-service.example/app/common/client/getCaptcha.do")
                    .tag(this)
                    .execute(new ByteArrayCallback(){
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            captchaImage.setImageResource(R.drawable.verification_error);
                        }

                        @Override
                        public void onSuccess(byte[] data, Call call, Response response) {
                            super.onSuccess(data, call, response);
                            if(response!=null) {
                                // The UUID is taken before the body is checked, so even a response
                                // without image bytes replaces captchaUuid. A missing header gives
                                // null, and the buttons then refuse again.
                                captchaUuid = response.header("Captcha-UUID");
                                LogUtil.d("UUID======" + captchaUuid);
                                if (data != null) {
                                    com.bumptech.glide.Glide.with(FindBackPasswordActivity.this).load(data).apply(captchaOptions).into(captchaImage);
                                } else {
                                    captchaImage.setImageResource(R.drawable.verification_error);
                                }
                            }else{
                                captchaImage.setImageResource(R.drawable.verification_error);
                            }
                        }
                    });
        }catch (Exception e){
            // A failure while building or sending the request also falls back to the error
            // drawable.
            LogUtil.e(e);
            captchaImage.setImageResource(R.drawable.verification_error);
        }
    }

    /**
     * Reads the phone field rather than the input, so callers must copy the input into phone
     * first.
     */
    private boolean validatePhone() {
        if (TextUtils.isEmpty(phone)) {
            showTip(getString(R.string.error_update_tel_msg33));
            return false;
        } else if (!PhoneUtils.isValid(phone)) {
            showTip(getString(R.string.error_update_tel_msg4));
            return false;
        }
        return true;
    }

    private void requestSmsCode() {
        // Sends the phone, the captcha UUID and the typed captcha text. Result code 10000 starts
        // the countdown; any other code reads result and message from the JSON in data to choose a
        // dialog. A null result shows nothing.
        new SendSmsCodeTask(FindBackPasswordActivity.this, 4, new SendSmsCodeTask.SendSmsCodeListener() {
            @Override
            public void onResult(ApiResult result) {
                if (result != null) {
                    if(result.code==10000){
                        verificationCountDownTimer.start();
                        ToastUtil.show(FindBackPasswordActivity.this, R.string.error_code_send);
                    }else{
                        String msg = "";
                        // Stays -1 when data is null, is not a JSONObject or lacks result; such
                        // failures reach the plain tip.
                        int responseCode = -1;
                        try {
                            JSONObject jsonObject = (JSONObject)result.data;
                            if(jsonObject!=null){
                                responseCode = jsonObject.getInt("result");
                                msg =  jsonObject.getString("message");
                            }
                        }catch (Exception e){
                            LogUtil.d(e);
                        }
                        // An empty or missing message falls back to the generic failure text.
                        if (TextUtils.isEmpty(msg))
                            msg = getString(R.string.error_get_code_fail);

                        // 2 shows a one-button dialog with the server message. 6 shows the
                        // unregistered-phone text instead and offers registration with request
                        // code 101.
                        if(responseCode == 2){
                            ErrorDialog errorDialog = new ErrorDialog(FindBackPasswordActivity.this,null);
                            errorDialog.setButtonText(getString(R.string.i_know));
                            errorDialog.setMessage(msg);
                            errorDialog.show();
                        }else if (responseCode == 6) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(FindBackPasswordActivity.this, R.string.error_phone_unregistered, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    startActivityForResult(new Intent(FindBackPasswordActivity.this, RegisterActivity.class),101);
                                }
                            });
                            confirmDialog.setConfirmText(R.string.go_to_register);
                            confirmDialog.show();
                        }else{
                            showTip(msg);
                        }
                    }
                }
            }
        }).execute(phone,captchaUuid,captchaInput.getText().toString());
    }

    private void verifyCode() {
        // Sends the phone and the code. On 10000 it opens the reset screen with the phone as an
        // extra under request code 103; otherwise it shows result.error's text or a generic
        // wrong-code message.
        new RegisterRequest(FindBackPasswordActivity.this, 4, new RegisterRequest.RegisterCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result != null) {
                    if(result.code==10000){
                        startActivityForResult(new Intent(FindBackPasswordActivity.this, ReSetPasswordActivity.class).putExtra("phone", phone), 103);
                    }else {
                        if (result.error != null) {
                            showTip(result.error.toString());
                        } else {
                            showTip(getString(R.string.error_code_wrong));
                        }
                    }
                }
            }
        }).execute(phone, code);
    }

    private void showTip(String msg) {
        // One ErrorDialog is created lazily and reused, so each new message replaces the earlier
        // text.
        if (tipDialog == null) {
            tipDialog = new ErrorDialog(FindBackPasswordActivity.this, null);
        }
        tipDialog.setMessage(msg);
        tipDialog.show();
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
            // Get-code needs a phone of at least 11 characters, a captcha of at least 4 and no
            // running countdown. For example, an 11-digit phone with a 3-character captcha keeps
            // it disabled.
            if (TextUtils.isEmpty(phoneInput.getText().toString())
                    || TextUtils.isEmpty(captchaInput.getText().toString())|| phoneInput.getText().toString().length() < 11
                    || captchaInput.getText().toString().length() < 4||!canGetOderCode) {
                getCodeButton.setEnabled(false);
            } else {
                getCodeButton.setEnabled(true);
            }
            // Next-step needs a non-empty phone and a code of at least 6 characters; phone length
            // and captcha are not checked here.
            if (TextUtils.isEmpty(phoneInput.getText().toString())
                    || TextUtils.isEmpty(codeInput.getText().toString())|| codeInput.getText().toString().length() < 6) {
                nextStepButton.setEnabled(false);
            } else {
                nextStepButton.setEnabled(true);
            }
        }
    };



    /**
     * Inner class, so its callbacks can change getCodeButton and canGetOderCode directly.
     */
    class VerificationCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled and clickable state and the flag, undoing what onTick
            // set.
            getCodeButton.setText(R.string.get_verification_code);
            getCodeButton.setEnabled(true);
            canGetOderCode=true;
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick disables the button again and clears the flag. Integer division shows
            // whole seconds: 42500 ms left displays 42.
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            canGetOderCode=false;
            getCodeButton.setText(String.format(getString(R.string.count_tips), millisUntilFinished / 1000));
        }

    }
}

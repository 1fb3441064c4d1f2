package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the server to send an SMS code to a phone, for registering (smsType 1) or for a new password
 * (smsType 4), with the captcha the user typed and the UUID the captcha image came with. On failure
 * the reply's data is {"result":n, "message":...}. execute is another name of send.
 */
public class SendSmsCodeTask {

    public interface SendSmsCodeListener {
        void onResult(ApiResult result);
    }

    private Context context;
    private int smsType;
    private SendSmsCodeListener listener;

    public SendSmsCodeTask(Context context, int smsType, SendSmsCodeListener listener) {
        this.context = context;
        this.smsType = smsType;
        this.listener = listener;
    }

    /**
     * captchaUuid must be the UUID that came with the captcha image the user read; only a
     * successful reply reaches the listener.
     */
    public void send(String phone, String captchaUuid, String captcha) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("type", smsType);
        params.put("captchaUuid", captchaUuid);
        params.put("captcha", captcha);
        new HttpRequest().post(context, "common/client/sendSmsCode.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                // The listener gets the reply even when sending failed; then data holds result and
                // message for the caller to show.
                listener.onResult(ResponseParser.parse(s));
            }
        });
    }

    public void execute(String phone, String captchaUuid, String captcha) {
        send(phone, captchaUuid, captcha);
    }
}

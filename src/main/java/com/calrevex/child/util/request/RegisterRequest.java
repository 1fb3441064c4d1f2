package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Checks the SMS code sent to a phone before registering (smsType 1) or before setting a new
 * password (smsType 4); the reply's code is 10000 when the code is right. execute is another name
 * of register.
 */
public class RegisterRequest {

    public interface RegisterCallback {
        void onResult(ApiResult result);
    }

    private Context context;
    private int smsType;
    private RegisterCallback callback;

    public RegisterRequest(Context context, int smsType, RegisterCallback callback) {
        this.context = context;
        this.smsType = smsType;
        this.callback = callback;
    }

    /**
     * Only a successful reply reaches the callback; onError is not overridden, so a failed request
     * leaves it uncalled.
     */
    public void register(String phone, String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        // smsType is sent as type: 1 for registering, 4 for a new password.
        params.put("type", smsType);
        new HttpRequest().post(context, "login/client/checkSmsCode.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                // The callback gets the parsed reply whatever its code; the caller checks for
                // 10000.
                callback.onResult(ResponseParser.parse(s));
            }
        });
    }

    public void execute(String phone, String code) {
        register(phone, code);
    }
}

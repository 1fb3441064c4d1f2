package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.response.ApiResult;

import java.io.InputStream;

/**
 * Checks a code for a child: kind 6 activates the account, 2 checks an invitation code. The reply's
 * code is 0 when the code is right, the number of failed tries so far when it is wrong (5 means no try
 * is left) and below 0 when the code is not valid. parse is the hook that reads the reply (the
 * default reads the JSON reply); request is another name of execute.
 */
public class VerifyRequest extends BaseCallback {

    public interface VerifyCallback {
        void onResult(ApiResult result);
    }

    private int kind;
    private VerifyCallback callback;

    public VerifyRequest(Context context, int kind, VerifyCallback callback) {
        super(context);
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * userId is read from AppConfig at each call; kind goes to the server as type.
     */
    public void execute(String childId, String code) {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.userId);
        params.put("childId", childId);
        params.put("code", code);
        params.put("type", kind);
        params.build();
        // NetworkTask takes a full URL, so BASE_URL is prefixed here; this object is also the
        // callback.
        new NetworkTask(context, true).postRequest(HttpRequest.BASE_URL + "invite/client/verifyCode.do",
                params, this);
    }

    public void request(String childId, String code) {
        execute(childId, code);
    }

    /**
     * Goes through parse so a subclass can read the reply another way by overriding parse alone.
     */
    @Override
    public Object parseResponse(InputStream in, RequestParams params) {
        return parse(in, params);
    }

    public Object parse(InputStream in, RequestParams params) {
        return ResponseParser.parse(in);
    }

    @Override
    public void onSuccess(Object result) {
        // An override of parse must return an ApiResult or null, or this cast throws.
        callback.onResult((ApiResult) result);
    }
}

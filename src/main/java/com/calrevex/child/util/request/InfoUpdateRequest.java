/*
 * Posts one changed value of the user's or child's information under the field number fixed at
 * construction, and hands the parsed reply to the listener.
 */
package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Changes one item of the user's or the child's information: field 1 the user name, 2 the address,
 * 3 the user's relation to the child, 4 the child's name.
 */
public class InfoUpdateRequest {

    public interface InfoUpdateListener {
        void onResult(ApiResult result);
    }

    private Context context;
    private int field;
    private InfoUpdateListener listener;

    public InfoUpdateRequest(Context context, int field, InfoUpdateListener listener) {
        this.context = context;
        this.field = field;
        this.listener = listener;
    }

    /**
     * Each call builds a new body, so one instance can submit several values for its field; the
     * field number goes out under the key type.
     */
    public void submit(String value, String childId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", field);
        params.put("value", value);
        params.put("childId", childId);
        new HttpRequest().post(context, "userInfo/client/updateUserInfo.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                // Only onSuccess is overridden, so this class does not call the listener for a
                // failed request.
                listener.onResult(ResponseParser.parse(s));
            }
        });
    }
}

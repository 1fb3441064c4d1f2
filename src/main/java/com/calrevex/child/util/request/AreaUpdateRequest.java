/*
 * Posts the chosen province and city, each as an id plus its display text, to the region update
 * endpoint and hands the parsed reply to the listener.
 */
package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.bean.Bean;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Changes the user's region to a province and a city (their id and name).
 */
public class AreaUpdateRequest {

    public interface AreaUpdateListener {
        void onResult(ApiResult result);
    }

    private Context context;
    private AreaUpdateListener listener;

    public AreaUpdateRequest(Context context, AreaUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void submit(Bean province, Bean city) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both beans must be non-null, since their id and text fields are read straight into the
        // four body params.
        params.put("provinceId", province.id);
        params.put("province", province.text);
        params.put("cityId", city.id);
        params.put("city", city.text);
        new HttpRequest().post(context, "userInfo/client/updateUserArea.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                // Only onSuccess is overridden, so this class does not call the listener when the
                // request fails or there is no network; the listener must be non-null.
                listener.onResult(ResponseParser.parse(s));
            }
        });
    }
}

/*
 * Sends one collection change to the collect endpoint when execute runs. The item id, operation
 * and type are fixed by the constructor, and the parsed reply goes to the callback.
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
 * Changes the collection state of an item (operation 2 takes it out of the collection); type 1 is a
 * knowledge article, 2 a service pack.
 */
public class CollectionDeleteRequest {

    public interface DeleteCallback {
        void onResult(ApiResult result);
    }

    private Context context;
    /**
     * Kept as Object, so Gson writes the id into the JSON body as whatever runtime type the caller
     * passed, number or string.
     */
    private Object id;
    private int operation;
    private int type;
    private DeleteCallback callback;

    public CollectionDeleteRequest(Context context, Object id, int operation, int type, DeleteCallback callback) {
        this.context = context;
        this.id = id;
        this.operation = operation;
        this.type = type;
        this.callback = callback;
    }

    public void execute() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("operation", operation);
        params.put("type", type);
        new HttpRequest().post(context, "collection/client/collect.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                // Only success reaches the callback from this class; on a failed request or with
                // no network it is not called here.
                callback.onResult(ResponseParser.parse(s));
            }
        });
    }
}

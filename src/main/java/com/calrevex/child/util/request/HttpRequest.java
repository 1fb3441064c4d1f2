package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.bean.BaseParam;
import com.calrevex.child.util.NetworkUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

/**
 * Requests of the JSON API. A relative path is put after BASE_URL (or after the base URL the caller
 * names); a POST sends a BaseParam whose body is the caller's params as JSON, a GET sends the params as
 * the query string. The request is tagged with the context. With no network the callback's
 * onNoNetwork() runs and nothing is sent.
 */
public class HttpRequest {
    /**
     * Must end with "/": buildUrl joins the parts without adding a separator.
     */
    public static final String BASE_URL = "https://www.kids-service.example/app/";

    public void post(Context context, String path, Object params, JsonCallback callback) {
        post(context, BASE_URL, path, params, callback);
    }

    public void post(Context context, String baseUrl, String path, Object params, JsonCallback callback) {
        if (!checkNetwork(context, callback)) {
            return;
        }
        BaseParam baseParam = new BaseParam();
        baseParam.body = params;
        PostRequest request = OkGo.post(buildUrl(baseUrl, path));
        // The context tag lets all requests of one context be cancelled together through OkGo.
        request.tag(context);
        // The caller's params sit inside BaseParam.body. Null params leave body out, since Gson
        // skips nulls by default.
        request.upJson(new Gson().toJson(baseParam));
        request.execute(callback);
    }

    public void execute(Context context, String path, Object params, JsonCallback callback) {
        post(context, path, params, callback);
    }

    public void request(Context context, String path, Object params, JsonCallback callback) {
        post(context, path, params, callback);
    }

    public void send(Context context, String path, Object params, JsonCallback callback) {
        post(context, path, params, callback);
    }

    public void postWithHost(Context context, String baseUrl, String path, Object params, JsonCallback callback) {
        post(context, baseUrl, path, params, callback);
    }

    public void postTo(Context context, String baseUrl, String path, Object params, JsonCallback callback) {
        post(context, baseUrl, path, params, callback);
    }

    public void request(Context context, String baseUrl, String path, Object params, JsonCallback callback) {
        post(context, baseUrl, path, params, callback);
    }

    /**
     * A POST without params to a path after the given base URL.
     */
    public void request(Context context, String baseUrl, String path, JsonCallback callback) {
        post(context, baseUrl, path, null, callback);
    }

    public void send(Context context, String baseUrl, String path, Object params, JsonCallback callback) {
        post(context, baseUrl, path, params, callback);
    }

    /**
     * Params become query strings through String.valueOf, so a null value is sent as "null".
     */
    public void get(Context context, String path, Map params, JsonCallback callback) {
        get(context, BASE_URL, path, params, callback);
    }

    public void get(Context context, String baseUrl, String path, JsonCallback callback) {
        get(context, baseUrl, path, null, callback);
    }

    public void get(Context context, String baseUrl, String path, Map params, JsonCallback callback) {
        if (!checkNetwork(context, callback)) {
            return;
        }
        GetRequest request = OkGo.get(buildUrl(baseUrl, path));
        request.tag(context);
        if (params != null) {
            for (Object key : params.keySet()) {
                request.params(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        request.execute(callback);
    }

    /**
     * Sends the file as the multipart part "file"; the reply's data is the URL of the stored file.
     */
    public void upload(Context context, String path, File file, JsonCallback callback) {
        if (!checkNetwork(context, callback)) {
            return;
        }
        PostRequest request = OkGo.post(buildUrl(BASE_URL, path));
        request.tag(context);
        // Sent as multipart. The file is not checked for existence here.
        request.params("file", file);
        request.execute(callback);
    }

    private static String buildUrl(String baseUrl, String path) {
        // One leading slash is dropped: "/user/a.do" gives the base URL + "user/a.do". A custom
        // base URL must also end with "/".
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Returns false after telling the callback; the caller must return without sending.
     */
    private static boolean checkNetwork(Context context, JsonCallback callback) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            return true;
        }
        if (callback != null) {
            callback.onNoNetwork();
        }
        return false;
    }
}

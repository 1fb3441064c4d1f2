/*
 * Stand-in for OkGo 2.x's BaseRequest, written for this project's callers: collects url, tag,
 * headers and params, then sends the request with okhttp3 and hands the outcome to an AbsCallback
 * on the main looper.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests go out only through execute(callback); OkGo's BaseRequest also has a no-argument
 * execute() that returns the Response.
 */
public abstract class BaseRequest {

    protected String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    /** Each key may carry several values, in the order they were added. */
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<String, List<String>>();
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<String, List<File>>();
    protected String content;
    protected String contentType;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public BaseRequest params(String key, String value) {
        addParam(urlParams, key, value);
        return this;
    }

    /** A file part; a request with files is sent as multipart/form-data. */
    public BaseRequest params(String key, File file) {
        addParam(fileParams, key, file);
        return this;
    }

    private static <V> void addParam(Map<String, List<V>> params, String key, V value) {
        if (key != null && value != null) {
            List<V> values = params.get(key);
            if (values == null) {
                values = new ArrayList<V>();
                params.put(key, values);
            }
            values.add(value);
        }
    }

    /** The body is this JSON text (application/json); params then stay out of the body. */
    public BaseRequest upJson(String json) {
        content = json;
        contentType = "application/json;charset=utf-8";
        return this;
    }

    /** The body is this plain text; params then stay out of the body. */
    public BaseRequest upString(String string) {
        content = string;
        contentType = "text/plain;charset=utf-8";
        return this;
    }

    /** Builds the okhttp request; the callback is there for upload progress. */
    protected abstract Request generateRequest(Request.Builder builder, AbsCallback<?> callback);

    /**
     * Calls onBefore on this thread, then sends the request on okhttp's threads. An invalid url
     * throws here, before anything is sent.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = generateRequest(builder, callback);
        if (OkGo.getInstance().getDebugTag() != null) {
            Log.d(OkGo.getInstance().getDebugTag(), request.method() + " " + request.url());
        }
        final Handler delivery = OkGo.getInstance().getDelivery();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(delivery, callback, call, response,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(delivery, callback, call, response, e);
                    return;
                }
                response.close();
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    }
                });
            }
        });
    }

    private static <T> void deliverError(Handler delivery, final AbsCallback<T> callback, final Call call,
            final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}

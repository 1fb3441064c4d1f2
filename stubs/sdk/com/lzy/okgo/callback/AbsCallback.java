/*
 * Stand-in for OkGo 2.x's AbsCallback, written for this project's callers: convertSuccess runs on
 * the worker thread, every other method on the main looper, in the order onBefore, onSuccess or
 * onError, onAfter.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike OkGo's AbsCallback, this has no onCacheSuccess or onCacheError.
 */
public abstract class AbsCallback<T> {

    /** Called on the calling thread before the request is built; it may still change the request. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the reply into the result; runs on the worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public void onSuccess(T t, Call call, Response response) {
    }

    /** response is null when no reply came back. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called last, with the result on success or the exception on failure. */
    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

/*
 * Reads each reply whole as text in convertSuccess and routes OkGo's lifecycle hooks to a loading
 * dialog, a status hide on the activity, and a set of empty methods that subclasses override. The
 * dialog is made once in the constructor and reused, shown in onBefore and dismissed in onAfter
 * before any of the after-hooks run.
 */
package com.calrevex.child.util.request;

import android.app.Dialog;
import android.content.Context;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * Callback of HttpRequest whose result is the reply text. With showLoading a loading dialog shows
 * from the start of the request to its end, cancelable as given. The other hooks run from the OkGo
 * ones: onStart from onBefore; onResponse from onSuccess; onFailure (which shows the connection
 * error toast) and onFailed from onError; onFinish(String, Exception) and onFailure(String,
 * Exception) from onAfter, after success and error alike; onError(String, Exception) and onFinish()
 * from onAfter after an error only. An answer, success or error, first hides the status that a
 * BaseActivity context shows while the request runs.
 */
public abstract class JsonCallback extends AbsCallback<String> {
    /**
     * Null with the no-argument constructor, in which case the toasts and the status hide are
     * skipped.
     */
    protected Context context;
    /**
     * Null unless showLoading was true; every use checks for null.
     */
    private Dialog loadingDialog;

    public JsonCallback() {
        this(null, false, false);
    }

    public JsonCallback(Context context, boolean showLoading, boolean cancelable) {
        this.context = context;
        if (showLoading) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        // isShowing prevents a second show while the dialog is still up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        onStart();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        // string() reads the whole body into memory; the response is closed once the text is
        // taken.
        String body = response.body().string();
        response.close();
        return body;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        hideLoadingStatus();
        onResponse(s, call, response);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        hideLoadingStatus();
        LogUtil.logException(e);
        onFailure(call, response, e);
        onFailed();
    }

    @Override
    public void onAfter(String s, Exception e) {
        // The dialog goes first, so the overridable hooks below run with it already dismissed; e
        // is null after a success.
        dismissLoading();
        onFinish(s, e);
        onFailure(s, e);
        if (e != null) {
            onError(s, e);
            onFinish();
        }
    }

    /**
     * Runs instead of the request when there is no network.
     */
    public void onNoNetwork() {
        if (context != null) {
            ToastUtil.show(context, R.string.no_network);
        }
    }

    public void onStart() {
    }

    public void onResponse(String s, Call call, Response response) {
    }

    /**
     * A subclass that overrides this drops the toast unless it calls super.
     */
    public void onFailure(Call call, Response response, Exception e) {
        if (context != null) {
            ToastUtil.show(context, R.string.err_connect_fail);
        }
    }

    public void onFailed() {
    }

    public void onFinish(String s, Exception e) {
    }

    public void onError(String s, Exception e) {
    }

    public void onFailure(String s, Exception e) {
    }

    public void onFinish() {
    }

    private void hideLoadingStatus() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoadingStatus();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                // dismiss can throw once the dialog's window is gone, for example after its
                // activity finished; the error is only logged.
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }
}

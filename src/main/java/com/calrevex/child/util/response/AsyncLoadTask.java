package com.calrevex.child.util.response;

import android.content.Context;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.BaseAsyncTask;

import yuerhelper.com.R;

/**
 * BaseAsyncTask whose background work returns an ApiResult: the result goes from onPostExecute to
 * onResult, which closes the loading dialog and, with showError, reports a null result as a
 * connection failure. handleResult and onLoaded are other names of onResult.
 */
public abstract class AsyncLoadTask extends BaseAsyncTask {

    public AsyncLoadTask(Context context, boolean showLoading, boolean showError) {
        super(context, showLoading, showError);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background work must return an ApiResult or null, or this cast throws.
        onPostExecute((ApiResult) result);
    }

    protected void onPostExecute(ApiResult result) {
        onResult(result);
    }

    /**
     * Overrides that skip super also skip dismissDialog and the connection toast.
     */
    protected void onResult(ApiResult result) {
        dismissDialog();

        // A result with a failing code is not null, so no toast shows for it here.
        if (result == null && showErrorOnFail) {
            ToastUtil.showToast(context, R.string.error_connect_fail);
        }
    }

    protected void handleResult(ApiResult result) {
        onResult(result);
    }

    protected void onLoaded(ApiResult result) {
        onResult(result);
    }
}

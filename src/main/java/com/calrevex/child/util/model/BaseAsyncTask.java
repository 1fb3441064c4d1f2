/*
 * A base for the app's AsyncTasks. It can show a non-cancelable loading dialog before the work
 * starts, dismisses that dialog when the TaskResult arrives, and can show a connection-error toast
 * when the result is null.
 */
package com.calrevex.child.util.model;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.lang.reflect.Field;

import yuerhelper.com.R;

public abstract class BaseAsyncTask extends AsyncTask {
	static {
		// On SDK levels above 10, reflection swaps AsyncTask's default executor for the thread
		// pool, so execute() runs tasks in parallel instead of one at a time; a failure here is
		// only logged.
		if (Build.VERSION.SDK_INT > 10) {
			Field sExecutor;
			try {
				sExecutor = AsyncTask.class.getDeclaredField("sDefaultExecutor");
				sExecutor.setAccessible(true);
				sExecutor.set(null, AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}
	protected Dialog progressDialog;
	protected Context context;
	protected boolean showErrorOnFail;
	
	public BaseAsyncTask(Context context, boolean showLoading, boolean showError) {
		this.context = context;
		if (showLoading) {
			progressDialog = new LoadingDialog(context);	
			progressDialog.setCancelable(false);
		}
		this.showErrorOnFail = showError;
	}
	
	protected void dismissDialog() {
		// A dismiss error is logged rather than thrown, so onResult goes on to its toast check.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}
	
	protected void onResult(TaskResult result) {
		dismissDialog();
		
		if (result == null && showErrorOnFail) {
			ToastUtil.showToast(context, R.string.error_connect_fail);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
	
	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}
}

/*
 * Base for response listeners that log failures and turn each outcome into a toast when showToast
 * is set. onError records the error text, which onCancel later shows. Server errors are logged
 * with their status code, and the body stream is closed. Subclasses override onSuccess and
 * onFinish for their own handling.
 */
package com.calrevex.child.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.StreamUtil;
import com.calrevex.child.util.ToastUtil;

import java.io.InputStream;

import yuerhelper.com.R;

public abstract class BaseCallback implements ResponseListener {
	protected boolean showToast;// 是否显示toast信息
	protected Context context;
	private static boolean connectFailed;
	private String errorMessage;

	public BaseCallback(Context context) {
		this(context, true);
	}

	public BaseCallback(Context context, boolean showToast) {
		this.context = context;
		this.showToast = showToast;
	}

	@Override
	public Object onError(RequestException error, RequestParams params) {
		// Kept so a later onCancel can show this text instead of the generic connection message.
		errorMessage = error.getErrorMessage(context);
		LogUtil.error(errorMessage);
		LogUtil.logException(error);
		return null;
	}

	@Override
	public Object onServerError(InputStream in, int responseCode,
			RequestParams params) {
		LogUtil.info("与服务器交互失败，错误代码:" + responseCode);
		StreamUtil.close(in);
		return null;
	}

	@Override
	public void onSuccess(Object obj) {
		if (showToast) {
			ToastUtil.show(context, R.string.no_data);
		}
	}

	@Override
	public void onFailure(Object obj) {
		if (showToast) {
			ToastUtil.show(context, R.string.err_service_interactive_fail);
		}
	}

	@Override
	public void onCancel(Object obj) {
		if (showToast) {
			// Falls back to the generic connect-failure string when onError stored no message.
			if (connectFailed) {
				ToastUtil.show(context, R.string.err_connect_fail);
			} else {
				if (TextUtils.isEmpty(errorMessage)) {
					ToastUtil.show(context, R.string.err_connect_fail);
				} else {
					ToastUtil.show(context, errorMessage);
				}
			}
		}
	}

	@Override
	public void onFinish() {

	}
}

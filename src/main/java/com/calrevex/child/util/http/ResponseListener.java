package com.calrevex.child.util.http;

import java.io.InputStream;

/**
 * 网络请求交互的接口<br>
 * {@link #parseResponse}、{@link #onServerError} 或 {@link #onError} 先被执行，之后分别调用
 * {@link #onSuccess}、{@link #onFailure} 或 {@link #onCancel}，而 {@link #onFinish} 会在最后被调用。
 */
public interface ResponseListener {
	/**
	 * 由子类重写以获取需要的数据<br>
	 * 
	 * @param is InputStream对象，代表从服务器返回的流
	 * @param params 用于构成请求的参数{@code RequestParams} 对象
	 * @return 任意对象，一般为需要的类型
	 */
	Object parseResponse(InputStream is, RequestParams params);
	
	/**
	 * 服务器返回错误状态码时调用
	 */
	Object onServerError(InputStream is, int statusCode, RequestParams params);
	
	/**
	 * Called when the request itself fails; the return value is later passed to onCancel.
	 */
	Object onError(RequestException e, RequestParams params);
	
	/**
	 * 当上面的 {@value #parseResponse} 执行无误，会调用此方法<br>
	 * 参数的值即为{@value #parseResponse}的返回值
	 */
	void onSuccess(Object result);
	
	/**
	 * Receives the value returned by onServerError.
	 */
	void onFailure(Object result);
	
	/**
	 * Receives the value returned by onError.
	 */
	void onCancel(Object result);
	
	/**
	 * Called last, after every outcome.
	 */
	void onFinish();
}

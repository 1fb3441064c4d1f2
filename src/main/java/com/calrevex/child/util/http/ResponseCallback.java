/*
 * Receiver for HttpClientUtil.request: parseResponse gets status-200 bodies, onServerError gets
 * other status codes, and onError gets exceptions wrapped with a code.
 */
package com.calrevex.child.util.http;

import java.io.InputStream;

public interface ResponseCallback {
	/**
	 * 解析响应流
	 */
	void parseResponse(InputStream in, RequestParams params);

	/**
	 * 请求发生异常回调
	 */
	void onError(RequestException error, RequestParams params);

	/**
	 * 与服务端交互出现错误回调
	 */
	void onServerError(InputStream in, int code, RequestParams params);
}

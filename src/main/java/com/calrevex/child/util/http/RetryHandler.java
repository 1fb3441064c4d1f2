/*
 * Decides whether HttpClientUtil.request tries a failed request again. Only the first failure can
 * be retried, and only for timeouts, a missing response, or I/O errors not ruled out below on
 * requests without a body.
 */
package com.calrevex.child.util.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.calrevex.child.util.LogUtil;

final class RetryHandler implements HttpRequestRetryHandler {
	/**
	 * 重试处理
	 * 
	 * @param exception
	 *            异常信息
	 * @param executionCount
	 *            执行的次数
	 * @param context
	 *            上下文信息
	 */
	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		LogUtil.info("第" + executionCount + "次连接失败，失败原因:"
				+ exception.getMessage());
		// executionCount starts at 1, so a second failed attempt always ends retrying, which
		// allows at most one retry.
		if (executionCount >= 2) {// 重试次数
			return false;
		}
		// Both timeout checks must come before the InterruptedIOException check, since both
		// timeout types extend it and would otherwise never be retried.
		if (exception instanceof ConnectTimeoutException) {
			// 连接超时，重连
			return true;
		}
		if (exception instanceof SocketTimeoutException) {
			// 读取超时，重连
			return true;
		}
		if (exception instanceof InterruptedIOException) {
			// 连接中断
			return false;
		}
		if (exception instanceof UnknownHostException) {
			// 服务器不可到达
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			// 服务器无响应，重连
			return true;
		}
		if (exception instanceof SSLHandshakeException) {
			// SSL握手异常
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// Requests carrying an entity, such as the POST built by HttpClientUtil, are not retried
		// for other errors, while GET and DELETE are.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			return true;
		}
		return false;
	}
}

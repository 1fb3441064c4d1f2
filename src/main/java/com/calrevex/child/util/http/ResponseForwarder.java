/*
 * Relays HttpClientUtil callbacks into the owning NetworkTask. Each callback sets a result code (0
 * parsed, 1 server error, 2 error) and stores the listener's return value in owner.result, for
 * onResult to dispatch later.
 */
package com.calrevex.child.util.http;

import java.io.InputStream;

public class ResponseForwarder implements ResponseCallback {
	final NetworkTask owner;

	protected ResponseForwarder(NetworkTask task) {		
		owner = task;
	}
	
	@Override
	public void onError(RequestException e, RequestParams requestParams) {
		// The code is set even when there is no listener, and onResult reads it from there.
		owner.resultCode = 2;
		if (owner.listener != null) {
			owner.result = owner.listener.onError(e, requestParams);
		}
	}

	@Override
	public void onServerError(InputStream is, int statusCode, RequestParams requestParams) {
		owner.resultCode = 1;
		if (owner.listener != null) {
			owner.result = owner.listener.onServerError(is, statusCode, requestParams);
		}
	}

	@Override
	public void parseResponse(InputStream is, RequestParams requestParams) {
		owner.resultCode = 0;
		if (owner.listener != null) {
			owner.result = owner.listener.parseResponse(is, requestParams);
		}
	}

}

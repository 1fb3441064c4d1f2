/*
 * Runs one HTTP request on an AsyncTask and reports the outcome to a ResponseListener. Every entry
 * method ends in execute with four arguments. The background step calls HttpClientUtil.request
 * with a ResponseForwarder, which writes resultCode and result back into this task. On the UI
 * thread, onResult turns the code into onSuccess, onFailure or onCancel, then calls onFinish.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

public class NetworkTask extends BaseAsyncTask {
	private ResponseCallback callback;
	protected ResponseListener listener;
	protected Object result;
	protected int resultCode;

	public NetworkTask(Context context, boolean showLoading) {
		super(context, showLoading, false);
		callback = new ResponseForwarder(this);
	}
	
	private void notifySuccess() {
		if (listener != null) {
			listener.onSuccess(result);
		}
	}
	
	private void notifyFailure() {
		if (listener != null) {
			listener.onFailure(result);
		}
	}
	
	private void notifyError() {
		if (listener != null) {
			listener.onCancel(result);
		}
	}

	/**
	 * The arguments must be method, URL, params and listener in that order, and any other count
	 * throws. taskResult.code copies whatever code the forwarder wrote while request ran; the
	 * field starts at 0.
	 */
	protected TaskResult executeInBackground(Object[] obs) {
		if (obs.length != 4) {
			throw new RuntimeException("参数个数不符合");
		}
		TaskResult taskResult = new TaskResult();
		RequestMethod method = (RequestMethod) obs[0];
		String url = (String) obs[1];
		RequestParams params = (RequestParams) obs[2];
		listener = (ResponseListener) obs[3];
		HttpClientUtil.request(context, url, method, params, callback);
		taskResult.code = resultCode;

		return taskResult;
	}

	@Override
	protected void onResult(TaskResult result) {
		super.onResult(result);
		if (listener != null) {
			// Codes 0, 1 and 2 come from the forwarder's parsed, server-error and error paths.
			// result is the value the matching listener hook returned. onFinish still runs for an
			// unknown code.
			switch (result.code) {
			case 0:
				notifySuccess();
				break;
			case 1:
				notifyFailure();
				break;
			case 2:
				notifyError();
				break;
			default:
				break;
			}
			
			listener.onFinish();	
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeInBackground(params);
	}
	
	public void executeRequest(RequestMethod method, String url, RequestParams params, ResponseListener listener) {
		execute(method, url, params, listener);
	}
	
	public void executeRequest(RequestMethod method, String baseUrl, String methodName, RequestParams params, ResponseListener listener) {
		executeRequest(method, baseUrl + "/" + methodName, params, listener);
	}
	
	public void postRequest(String serviceUrl, RequestParams params, ResponseListener listener) {
		executeRequest(RequestMethod.POST, serviceUrl, params, listener);
	}
	
	public void postToService(String methodName, RequestParams params, ResponseListener listener) {
		executeRequest(RequestMethod.POST, "http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx/" + methodName, params, listener);
	}
	
	public void send(String methodName, RequestParams params, ResponseListener listener) {
		postToService(methodName, params, listener);
	}
}

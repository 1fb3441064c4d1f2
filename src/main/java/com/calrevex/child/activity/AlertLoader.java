/*
 * Fetches the newest reminder for the current student on a background thread. It calls the SOAP
 * method UserRemindGetNew with the session's student and user ids, then parses the reply into the
 * owning activity's alert. A missing response yields a null result, which KindAlertLoader shows as
 * a network failure.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

class AlertLoader extends BaseAsyncTask {
	
	/**
	 * Receives the parsed alert; subclasses read it back when the task finishes.
	 */
	final KindAlertActivity activity;
	
	public AlertLoader(KindAlertActivity activity, Context context, boolean isShowProgress, boolean isShowException) {
		super(context, isShowProgress, isShowException);
		
		this.activity = activity;
	}

	/**
	 * Returns null when no SOAP response arrives. Otherwise it returns a TaskResult whose data is
	 * the same parsed alert stored on the activity, which can itself be null.
	 */
	protected TaskResult fetchAlert(Object... params) {
		
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("studentId", UserSession.studentId);
		prop.put("UserId", UserSession.userId);
		SoapObject soapResponse = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx", "UserRemindGetNew", prop).getSoapResponse();
		
		TaskResult result = null;
		if (soapResponse != null) {
			result = new TaskResult();
			activity.alert = ResponseParser.parseAlert(activity, soapResponse);
			result.data = activity.alert;
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Runs off the main thread; what it returns is handed to onPostExecute.
		return fetchAlert(params);
	}
	
}

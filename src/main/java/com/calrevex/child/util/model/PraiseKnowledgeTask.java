/*
 * Posts a praise for a knowledge item through a SOAP call and wraps the parsed PraiseReturns in a
 * TaskResult, or returns null when no response comes back.
 */
package com.calrevex.child.util.model;

import android.content.Context;

import com.calrevex.child.bean.PraiseReturns;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class PraiseKnowledgeTask extends BaseAsyncTask {

	public PraiseKnowledgeTask(Context context, boolean showLoading, boolean showError) {
		super(context, showLoading, showError);
	}

	private SoapObject requestPraise(String knowledgetId, String Type) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("KnowledgetId", knowledgetId);
		parameters.put("UserId", UserSession.userId);
		parameters.put("Type", Type);
		SoapRequest request = new SoapRequest("http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx", "AddApp_KnowledgetInfoPraiseNumberByKnowledgetId", parameters);
		return request.getSoapResponse();
	}

	protected TaskResult runPraise(Object[] obs) {
        // Both arguments must be Strings: the item id first, then the value sent as Type.
        SoapObject soapObject = requestPraise((String) obs[0], (String) obs[1]);
		if (soapObject == null) {
			// A null result lets the base class show a connection-error toast when showError is
			// set.
			return null;
		}
		
		PraiseReturns praiseReturns = ResponseParser.parsePraiseReturns(soapObject);
		// code is left at 0; callers read the outcome from data.
		TaskResult result = new TaskResult();
		result.data = praiseReturns;
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runPraise(params);
	}	
}

/*
 * Sends a picture praise through a SOAP AddPicturePraise call and turns the reply into a
 * TaskResult. Success gives code 10000 with the list of praises, any other outcome gives code
 * 10001 with the server's messages, and a missing response gives null.
 */
package com.calrevex.child.util.model;

import android.content.Context;

import com.calrevex.child.bean.Praise;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class PicturePraiseTask extends BaseAsyncTask{

	public PicturePraiseTask(Context context, boolean showLoading, boolean showError) {
		super(context, showLoading, showError);
	}
	
	/**
	 * obs[0] is the picture id and obs[1] the praise count; the user and student ids come from
	 * UserSession.
	 */
	private SoapObject buildPictureRequest(Object[] obs) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("PictureId", obs[0]);
		parameters.put("UserInfoId", UserSession.userId);
		parameters.put("PraiseNum", obs[1]);
		parameters.put("StudentId", UserSession.studentId);
		SoapRequest request = new SoapRequest("http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx", "AddPicturePraise", parameters);
		return request.getSoapResponse();
	}
	
	protected TaskResult runPictureRequest(Object[] obs) {
		SoapObject soapObject = buildPictureRequest(obs);
		if (soapObject == null) {
			// A null result lets BaseAsyncTask show its connection-error toast when showError was
			// set.
			return null;
		}
		
		TaskResult result = new TaskResult();
		// Type defaults to "1" when it is missing, so only an explicit "0" counts as success.
		String type = NetworkUtil.getStringProperty(soapObject, "Type", "1");
		String messages = NetworkUtil.getStringProperty(soapObject, "Messages");
		if ("0".equals(type)) {
			SoapObject praiseList = NetworkUtil.getObjectProperty(soapObject, "PraiseList");
			ArrayList<Praise> list = new ArrayList<Praise>();
			if (praiseList != null) {
				int count = praiseList.getPropertyCount();
				list.clear();
				for (int i = 0; i < count; i++) {
					// Each child of PraiseList is cast to SoapObject. A missing PraiseId or
					// PraiseUserId becomes "0".
					SoapObject object = (SoapObject)praiseList.getProperty(i);
					Praise praise = new Praise();
					praise.PraiseId = NetworkUtil.getStringProperty(object, "PraiseId", "0");
					praise.PraiseUserId = NetworkUtil.getStringProperty(object, "PraiseUserId", "0");
					praise.PraiseUserIdentity = NetworkUtil.getStringProperty(object, "PraiseUserIdentity");
					list.add(praise);
				}
			}
			result.code = 10000;
			result.data = list;
		} else {
			result.code = 10001;
			result.data = messages;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runPictureRequest(params);
	}
}

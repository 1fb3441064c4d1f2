/*
 * Fetches reminder counts for the current user, student and admin from GetApp_RemindReturns_New
 * without a loading dialog, and parses them with one of two ResponseParser methods.
 */
package com.calrevex.child.util.model;

import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

public class RemindReturnsTask extends BaseCallback {
	private boolean useAltParser;
	
	public RemindReturnsTask(Context context, boolean isSpecial) {
		super(context, false);
		this.useAltParser = isSpecial;
	}

	@Override
	public Object parseResponse(InputStream is, RequestParams requestParams) {
		// The isSpecial flag from the constructor selects parseHomeCounts; otherwise
		// parseMenuCounts is used.
		if (useAltParser){
			return ResponseParser.parseHomeCounts(is);
		}else{
			return ResponseParser.parseMenuCounts(is);
		}
	}
	
	public void requestRemindReturns() {
		RequestParams params = new RequestParams();
		params.put("UserId", UserSession.userId);
		params.put("StudentId", UserSession.studentId);
		params.put("kindAdminId", UserSession.kindAdminId);
		params.logParams();
		// The parsed value reaches this object's BaseCallback hooks through NetworkTask's listener
		// dispatch.
		NetworkTask task = new NetworkTask(context, false);
		task.postToService("GetApp_RemindReturns_New", params, this);
	}
}

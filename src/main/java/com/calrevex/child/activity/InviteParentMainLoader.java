/*
 * Loads the activity's three invite lists from one reply: data becomes successList, extraData1
 * becomes waitAnswerList and extraData2 becomes waitSureList.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.List;

// 亲子互动：邀请父母列表加载网络
class InviteParentMainLoader extends BaseCallback {
	
	final InviteParentMainActivity activity;
	
	InviteParentMainLoader(InviteParentMainActivity activity, Context context) {
		
		super(context);
		
		this.activity = activity;
	}
	
	@Override
	public Object parseResponse(InputStream response, RequestParams requestParams) {
		
		return ResponseParser.parseInviters(response);
	}
	
	@Override
	public void onSuccess(Object result) {
		
		TaskResult taskResult = (TaskResult) result;
		// A null result hides all three sections.
		if (taskResult == null) {
			activity.successLayout.setVisibility(View.GONE);
			activity.waitAnswerLayout.setVisibility(View.GONE);
			activity.waitSureLayout.setVisibility(View.GONE);
			
		} else {
			activity.successList = (List) taskResult.data;
			activity.waitAnswerList = (List) taskResult.extraData1;
			activity.waitSureList = (List) taskResult.extraData2;
			activity.showList(activity.successLayout, activity.successContent, activity.successList);
			activity.showList(activity.waitAnswerLayout, activity.waitAnswerContent, activity.waitAnswerList);
			// The third list is shown by showWaitSure, which takes no arguments and is called only
			// after waitSureList has been assigned.
			activity.showWaitSure();
		}
	}
	
}

/*
 * Loads the current user's leave history over SOAP on a background thread and shows it in the
 * leave activity's list. doInBackground runs fetchLeaveList, which returns null when no SOAP
 * response arrives. onPostExecute then passes the result to onResult on the UI thread. There the
 * parsed list is stored on the activity and wrapped in a fresh adapter, or a no-data toast is
 * shown.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.adapter.LeaveHistoryAdapter;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class LeaveListTask extends BaseAsyncTask {

	final OnlineLeaveActivity owner;
	
    public LeaveListTask(OnlineLeaveActivity instance, Context context, boolean dialog, boolean cancelable) {
        super(context, dialog, cancelable);
		owner = instance;
    }

    /**
     * Runs in the background; the request uses the current user and student ids from UserSession.
     */
    protected TaskResult fetchLeaveList(Object... params) {
        /**
         * 参数
         */
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("UserId", UserSession.userId);
        parameter.put("StudentId", UserSession.studentId);
        /**
         * 请求
         */
        SoapRequest request = new SoapRequest("http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx",
                "GetAskForLeaveListByUserIdAndStudentId", parameter);
        SoapObject soapObject = request.getSoapResponse();
        /**
         * 结果处理
         */
        TaskResult apiResult = null;
        // A missing SOAP response yields a null result. onResult treats that as nothing to show,
        // so the list does not change and no toast appears.
        if (soapObject != null) {
            apiResult = new TaskResult();
            apiResult.data = ResponseParser.parseLeaveHistory(soapObject);
        }
        return apiResult;
    }

    @Override
    protected void onResult(TaskResult result) {
        super.onResult(result);
        if (result != null) {
        	// The parsed list replaces the activity's previous one. Only a null list from the
        	// parser triggers the no-data toast; an empty list still gets an adapter.
        	owner.leaveHistories = (ArrayList) result.data;
            /**
             * 是否为空
             */
            if (owner.leaveHistories != null) {
                // 显示
            	owner.leaveAdapter = new LeaveHistoryAdapter(owner,
                        owner.leaveHistories);
            	// A new adapter is built on each load instead of updating the old one in place.
            	owner.leaveList.setAdapter(owner.leaveAdapter);
            } else {
                // 提示无数据
                ToastUtil.show(owner, R.string.no_data);
            }
        }

    }

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchLeaveList(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
}

/*
 * Handles a bind or unbind reply for the invite screen, with operationType choosing the parser. An
 * empty message after trimming means success: any returned student is saved, result 20010 is set
 * and the invites reload. A non-empty message is shown as the error.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;

import com.calrevex.child.bean.StudentInfoOfBind;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

// 家长件绑定：绑定网络加载
class StudentBindLoader extends BaseCallback {
	
	final InviteParentMainActivity activity;
	
	final int operationType;
	
	StudentBindLoader(InviteParentMainActivity activity, Context context, boolean toastError, int operationType) {
		super(context, toastError);
		this.activity = activity;
		this.operationType = operationType;
	}
	
	@Override
	public Object parseResponse(InputStream response, RequestParams requestParams) {
		
		/**
		 * 0 为绑定：TaskResult.data = errMsg; TaskResult.extraData1 = student。其他为解绑：TaskResult.data = errMsg。
		 */
		return operationType == 0 ? ResponseParser.parseStudentBind(response) : ResponseParser.parseErrMsg(response);
	}
	
	@Override
	public void onSuccess(Object result) {
		
		// The base handling runs before the result is checked.
		super.onSuccess(result);
		
		TaskResult taskResult = (TaskResult) result;
		// A missing result or missing data counts as failure.
		if (taskResult == null || taskResult.data == null) {
			ToastUtil.showToast(activity, R.string.operation_fail);
			
		} else {
			
			String errMsg = taskResult.data.toString().trim(); // 这里的data 是绑定和解绑时统一处理的对操作的描述
			// E.g. a reply of only spaces trims to empty and counts as success, while any other
			// text is shown as a toast.
			if (TextUtils.isEmpty(errMsg)) {// 成功了
				
				ToastUtil.showToast(activity, R.string.operation_success);
				// extraData1 is null when no student came back, and then nothing is saved.
				if (taskResult.extraData1 != null) {
					UserSession.saveStudentInfo((StudentInfoOfBind) taskResult.extraData1); // 保存绑定学生信息
				}
				activity.setResult(20010);
				activity.loadInvites();// 家长绑定：本页面重新加载数据
				
			} else {
				// The untrimmed text is shown.
				ToastUtil.showToast(activity, taskResult.data.toString());
			}
		}
	}
}

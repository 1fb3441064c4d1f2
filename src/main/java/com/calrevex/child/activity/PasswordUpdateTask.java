/*
 * Sends the old and new passwords for the session user to the UpdatePwd SOAP operation on a worker
 * thread, then reports the outcome on the UI thread. onPreExecute optionally builds a
 * non-cancelable LoadingDialog. doInBackground goes through runRequest to submitPassword, and
 * onPostExecute passes the returned string to showResult, which dismisses the dialog and picks a
 * toast.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.data.UserSession;

import java.util.HashMap;
import java.util.Map;

import yuerhelper.com.R;

/**
 * 密码更新任务
 */
class PasswordUpdateTask extends AsyncTask<String, Void, String> {
	
	final KindUpdatePwdActivity activity;
	
	Dialog progressDialog;
	
	boolean showDialog;

	/**
	 * 创建实例
	 * @param activity 密码更新页面
	 * @param showDialog 是否显示对话框
	 */
	public PasswordUpdateTask(KindUpdatePwdActivity activity, boolean showDialog) {
		super();
		this.activity = activity;
		this.showDialog = showDialog;
	}
	
	/**
	 * 提交密码
	 * @return 提交结果
	 */
	private String submitPassword() {
		// Reads oldPwd and newPwd from the activity when the task runs, so the activity must set
		// both before executing the task; userId comes from the static UserSession.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("oldPwd", activity.oldPwd);
		params.put("newPwd", activity.newPwd);
		params.put("userId", UserSession.userId);
		SoapRequest request = new SoapRequest("https://beta.app.childcare.example/V_1_1_0/GravidaServices.asmx", "UpdatePwd", params);
		String result = request.getResultString();
		return result;
	}

	protected String runRequest(String... params) {
		return submitPassword();
	}

	protected void showResult(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Only the exact string "1" counts as success and closes the activity. "-100" shows the
		// no-network message, and any other value, including null, falls through to the failure
		// toast.
		if ("1".equals(result)) {
			Toast.makeText(activity, R.string.modify_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if ("-100".equals(result)) {
			Toast.makeText(activity, R.string.no_net_or_service, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.pwd_modify_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		if (showDialog) {
			progressDialog = new LoadingDialog(activity);
			progressDialog.setCancelable(false);
		}
	}
}

/*
 * Shows one physical-exam or daily-observation record for the student. The is_examination extra,
 * true by default, chooses the web method and the title, and the optional "Id" extra picks a
 * record. Without an Id, "0" is sent and the menu opens PhysicalCheckListActivity. requestData
 * posts to Notification.asmx with PhysicalCheckLoader as the callback, and finish always sets
 * result code 10015.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.adapter.PhysicalCheckContentAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.PhysicalCheck;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;

import java.util.List;

import yuerhelper.com.R;

public class PhysicalCheckActivity extends BaseActivity {

	ListView listView;
	PhysicalCheckContentAdapter physicalCheckAdapter;
	PhysicalCheck physicalCheck;
	List<Bean> beans;
	boolean isExamination;
	/**
	 * Holds either "GetDailyObvByStudentId" or "GetPhysicalCheckMgrByStudentId", as chosen in
	 * onCreate.
	 */
	private String requestMethod;
	TextView errorView;
	private String checkId;

	private RequestParams requestParams;
	private BaseCallback requestCallback;

	private void requestData() {

		if (requestCallback == null)
			requestCallback = new PhysicalCheckLoader(this, this);

		// The student and user ids are put once when the params are created; "id" is rewritten on
		// every call.
		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("studentId", UserSession.studentId);
			requestParams.put("userInfoId", UserSession.userId);
		}
		requestParams.put("id", checkId);

		requestParams.logParams();

		new NetworkTask(this, true).executeRequest(RequestMethod.POST,
				"http://beta.app.childcare.example/V_1_1_0/Notification.asmx",
				requestMethod, requestParams, requestCallback);
	}

	@Override
	protected void onMenuClick() {
		startActivity(new Intent(this, PhysicalCheckListActivity.class)
				.putExtra("is_examination", isExamination));
	}

	@Override
	public void finish() {
		// Every finish reports 10015 to the caller, whatever the request returned.
		setResult(10015);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_physical_check);

		isExamination = getIntent().getBooleanExtra("is_examination", true);
		checkId = getIntent().getStringExtra("Id");
		if (!isExamination) {
			requestMethod = "GetDailyObvByStudentId";
			titleView.setText(R.string.diurnal_observation);
		} else {
			requestMethod = "GetPhysicalCheckMgrByStudentId";
			titleView.setText(R.string.examination_manage);
		}

		errorView = (TextView) findViewById(R.id.a_physical_check_tv_error);
		listView = (ListView) findViewById(R.id.a_physical_check_lv);

		// An empty or missing Id is sent as "0", and the menu then shows "more", which opens the
		// full list.
		if (TextUtils.isEmpty(checkId)) {
			checkId = "0";
			setMenuVisible(true);
			menuView.setText(R.string.more);
		} else
			setMenuVisible(false);

		// The record is requested only when no beans are loaded yet.
		if (beans == null)
			requestData();
	}
}

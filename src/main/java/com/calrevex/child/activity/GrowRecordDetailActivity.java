/*
 * Takes a Record from the "Record" intent extra and, when one is present, requests its detail from
 * the "GetStudentHWRA_Detail" service, sending the session IDs and sex along with the record's own
 * fields. RecordDetailLoader handles the reply, and the text views are held as package-private
 * fields.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Record;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

public class GrowRecordDetailActivity extends BaseActivity {
	TextView dateText, ageText, heightText, heightStandardText;
	TextView weightText, weightStandardText, figureText, figureStandardText;
	TextView analysisText;
	ViewGroup analysisLayout;

	Record record;

	private BaseCallback detailCallback;
	private RequestParams detailParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_grow_record_detail);
		titleView.setText(R.string.grow_record);

		Intent intent = getIntent();
		// With no "Record" extra, record stays null and no request is made, so the views keep
		// their layout defaults.
		record = intent.getParcelableExtra("Record");

		dateText = (TextView) findViewById(R.id.a_record_detail_tv_date);
		ageText = (TextView) findViewById(R.id.a_record_detail_tv_age);

		heightText = (TextView) findViewById(R.id.a_record_detail_tv_height);
		weightText = (TextView) findViewById(R.id.a_record_detail_tv_weight);
		figureText = (TextView) findViewById(R.id.a_record_detail_tv_figure);

		heightStandardText = (TextView) findViewById(R.id.a_record_detail_tv_height_standard);
		weightStandardText = (TextView) findViewById(R.id.a_record_detail_tv_weight_standard);
		figureStandardText = (TextView) findViewById(R.id.a_record_detail_tv_figure_standard);

		analysisText = (TextView) findViewById(R.id.a_record_detail_tv_analysis);
		analysisLayout = (ViewGroup) findViewById(R.id.a_record_detail_lay_analysis);

		if (record != null) {
			loadDetail();
		}
	}

	private void loadDetail() {
		if (detailCallback == null) {
			detailCallback = new RecordDetailLoader(this, this);
		}

		// The session fields are captured once, while the record fields below are set on each
		// call.
		if (detailParams == null) {
			detailParams = new RequestParams();
			detailParams.put("UserId", UserSession.userId);
			detailParams.put("StudentId", UserSession.studentId);
			detailParams.put("EducationId", UserSession.kindAdminId);
			detailParams.put("Sex", UserSession.sex);
		}

		// The record's text field is sent as the date and its content field as the age string.
		detailParams.put("Date", record.text);
		detailParams.put("Month", record.month);
		detailParams.put("AgeString", record.content);
		detailParams.put("Height", record.height);
		detailParams.put("Weight", record.weight);
		detailParams.logParams();

		new NetworkTask(this, true).postToService(
				"GetStudentHWRA_Detail", detailParams, detailCallback);
	}
}

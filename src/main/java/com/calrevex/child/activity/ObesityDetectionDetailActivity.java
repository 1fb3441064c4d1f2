/*
 * Shows the server's analysis of one obesity record. onCreate reads the record and child data from
 * the intent, taking the child id, birthday, sex and school from AppConfig when absent, and
 * loadDetail posts the record to the server. parseDetail turns the response's detail string into a
 * RecordDetail, and bindDetail writes it into the views, marking one of six figure types as
 * selected. For self-entered records the right button opens ObesityDetectionAddActivity, and
 * onActivityResult either reloads after a save or finishes after a deletion, passing a result code
 * on to this screen's caller. Failed requests and parse errors hide the content layout.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.bean.RecordDetail;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 肥胖检测详情
 */
public class ObesityDetectionDetailActivity extends BaseActivity {
	
	private TextView dateView, ageView, sexView, heightView, weightView,
			figureView, heightStandardView, heightAnalysisView,
			weightAnalysisView, weightStandardView, analysisView;
	private TextView figureHeightView, figureType1View, figureType2View,
			figureType3View, figureType4View, figureType5View, figureType6View;
	/**
	 * The six figure-type views in order, so bindDetail can select the one that matches the
	 * 1-based currentFat by index.
	 */
	private TextView[] figureTypeViews = new TextView[6];
	private ViewGroup contentLayout, figureStandardLayout, analysisLayout;
	private ImageView iconView, standardUpIcon, heightIcon, weightIcon;
	private ObesityRecord record;
	private RecordDetail detail;
	/**
	 * Starts collapsed; onClick flips it each time the standard row is tapped.
	 */
	private boolean figureStandardCollapsed = true;
	private String studentId;
	private String birthday,sex,schoolId;
	private JsonCallback detailCallback;
	private String placeholder="";
	private boolean fromHealthPlan=false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setView(R.layout.a_grow_record_detail);
		titleView.setText(R.string.data_information);
		// The record is read under the key Record, with a capital R.
		record = (ObesityRecord) getIntent().getParcelableExtra("Record");
		studentId = getIntent().getStringExtra("studentId");
		birthday = getIntent().getStringExtra("birthday");
		sex = getIntent().getStringExtra("sex");
		schoolId = getIntent().getStringExtra("schoolId");
		fromHealthPlan = getIntent().getBooleanExtra("is_from_healthplan", false);
		if (TextUtils.isEmpty(studentId)) {
			studentId = AppConfig.studentId;
		}
		if (TextUtils.isEmpty(birthday)) {
			birthday = AppConfig.birthday;
		}
		if (TextUtils.isEmpty(sex)) {
			sex= AppConfig.sex;
		}
		if (TextUtils.isEmpty(schoolId)) {
			schoolId = AppConfig.schoolId;
		}
		dateView = (TextView) findViewById(R.id.a_record_detail_tv_date);
		ageView = (TextView) findViewById(R.id.a_record_detail_tv_age);
		sexView = (TextView) findViewById(R.id.a_grow_record_detail_tv_sex);
		heightView = (TextView) findViewById(R.id.a_record_detail_tv_height);
		weightView = (TextView) findViewById(R.id.a_record_detail_tv_weight);
		figureView = (TextView) findViewById(R.id.a_record_detail_tv_figure);
		heightStandardView = (TextView) findViewById(R.id.a_record_detail_tv_height_standard);
		heightAnalysisView = (TextView) findViewById(R.id.a_record_detail_tv_height_analysis);
		weightAnalysisView = (TextView) findViewById(R.id.a_record_detail_tv_weight_analysis);
		weightStandardView = (TextView) findViewById(R.id.a_record_detail_tv_weight_standard);
		iconView = (ImageView) findViewById(R.id.a_grow_record_detail_icon);
		standardUpIcon = (ImageView) findViewById(R.id.a_record_detail_iv_standard_up);
		heightIcon = (ImageView) findViewById(R.id.a_record_detail_iv_height);
		weightIcon = (ImageView) findViewById(R.id.a_record_detail_iv_weight);
		figureHeightView = (TextView) findViewById(R.id.a_grow_record_detail_figure_height);
		figureType1View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_1);
		figureType2View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_2);
		figureType3View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_3);
		figureType4View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_4);
		figureType5View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_5);
		figureType6View = (TextView) findViewById(R.id.a_grow_record_detail_figure_type_6);
		analysisView=(TextView) findViewById(R.id.a_record_detail_tv_analysis);
		analysisLayout=(ViewGroup) findViewById(R.id.a_record_detail_lay_analysis);
		contentLayout = (ViewGroup) findViewById(R.id.a_grow_record_detail_lay_content);
		figureStandardLayout = (ViewGroup) findViewById(R.id.a_record_detail_lay_figure_standard);
		findViewById(R.id.a_record_detail_lay_look_figure_standard).setOnClickListener(this);
		figureTypeViews[0] = figureType1View;
		figureTypeViews[1] = figureType2View;
		figureTypeViews[2] = figureType3View;
		figureTypeViews[3] = figureType4View;
		figureTypeViews[4] = figureType5View;
		figureTypeViews[5] = figureType6View;
		// Without a record no request is made, and the views stay as the layout defines them.
		if(record!=null){
			loadDetail();
		}
	}

	private void loadDetail() {
		if (detailCallback == null) {
			detailCallback = new JsonCallback(ObesityDetectionDetailActivity.this, true, false) {
				@Override
				public void onSuccess(String body, Call call, Response response) {
					super.onSuccess(body, call, response);
					ApiResult result = ResponseParser.parse(body);
					// A null parse or code 10001 hides the content; otherwise result.data is cast
					// to a JSONObject.
					if (result == null || result.code == 10001) {
						contentLayout.setVisibility(View.GONE);
					} else {
						parseDetail((JSONObject) result.data);
					}
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The server receives the record's own values along with its id.
		params.put("id", record.id);
		params.put("childId", studentId);
		params.put("date", record.date);
		params.put("height", record.height);
		params.put("weight", record.weight);
		params.put("type", record.type);
		logParams(new Gson().toJson(params));
		new HttpRequest().send(this, "bmi/client/getChildBMIDetailFromKHS.do", params, detailCallback);
	}

	private void parseDetail(JSONObject json) {
		try {
			// getString throws when detail is missing, and the catch turns that into a hidden
			// content layout; an empty string leaves the layout unchanged.
			String detailObj = json.getString("detail");
			if (!TextUtils.isEmpty(detailObj)) {
				detail = new Gson().fromJson(detailObj, RecordDetail.class);
				if (detail != null) {
					bindDetail();
				} else {
					contentLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			contentLayout.setVisibility(View.GONE);
		}
	}

	private void bindDetail() {
		contentLayout.setVisibility(View.VISIBLE);
		// only self-entered records (type 0) can be edited
		if (detail.type == 0) {
			setRightButtonVisible(true);
			rightButton.setText(R.string.edit);
			iconView.setImageResource(R.drawable.icon_self);
		} else {
			setRightButtonVisible(false);
			iconView.setImageResource(R.drawable.icon_check);
		}
		// The analysis row appears only when the server sent non-empty text.
		if(TextUtils.isEmpty(detail.analysis)){
			analysisLayout.setVisibility(View.GONE);
		}else{
			analysisLayout.setVisibility(View.VISIBLE);
			analysisView.setText(detail.analysis);	
		}
		dateView.setText(String.format(getString(R.string.check_date_format), detail.date));
		ageView.setText(String.format(getString(R.string.age_format2), detail.age));
		sexView.setText(String.format(getString(R.string.sex_format), sex));
		heightView.setText(detail.height + "cm");
		heightStandardView.setText(detail.heightStandard);
		weightView.setText(detail.weight + "kg");
		weightStandardView.setText(detail.weightStandard);
		// A comment equal to the normal string is drawn in the default color, and any other text,
		// including null, in red.
		if (getString(R.string.normal).equals(detail.heightComment)) {
			heightAnalysisView.setTextColor(getResources().getColor(R.color.text_color_default));
		} else {
			heightAnalysisView.setTextColor(getResources().getColor(R.color.text_red_color_default));
		}
		if (getString(R.string.normal).equals(detail.weightComment)) {
			weightAnalysisView.setTextColor(getResources().getColor(R.color.text_color_default));
		} else {
			weightAnalysisView.setTextColor(getResources().getColor(R.color.text_red_color_default));
		}
		heightAnalysisView.setText(detail.heightComment);
		weightAnalysisView.setText(detail.weightComment);
		// The height and weight icons are hidden but keep their space.
		heightIcon.setVisibility(View.INVISIBLE);
		weightIcon.setVisibility(View.INVISIBLE);
		figureView.setText(detail.fat);
		figureHeightView.setText(detail.height + "cm");
		figureType1View.setText(detail.fat1);
		figureType2View.setText(detail.fat2);
		figureType3View.setText(detail.fat3);
		figureType4View.setText(detail.fat4);
		figureType5View.setText(detail.fat5);
		figureType6View.setText(detail.fat6);
		// currentFat is 1-based, so 3 selects figureTypeViews[2]; an empty value is replaced by 1
		// and an unparsable one leaves the default 1, so the first view is selected, while values
		// outside 1 to 6 select none.
		for (int i = 0; i < figureTypeViews.length; i++) {
			figureTypeViews[i].setSelected(false);
			int currentPosition = 1;
			try {
				if(TextUtils.isEmpty(detail.currentFat)){
					detail.currentFat="1";
				}
				currentPosition = Integer.parseInt(detail.currentFat);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
			if (i == currentPosition - 1) {
				figureTypeViews[i].setSelected(true);
			}
		}
	}

	@Override
	protected void onRightButtonClick() {
		// The add screen gets neither is_from_healthplan nor planId, so it returns 10015 both
		// after a save and after a delete.
		if (record != null) {
			startActivityForResult(new Intent(ObesityDetectionDetailActivity.this,
					ObesityDetectionAddActivity.class).putExtra("record", record)
					.putExtra("studentId", studentId).putExtra("birthday", birthday), 1);
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Because the add screen runs without fromHealthPlan, 10015 arrives with data after a save
		// and without data after a delete; detail is non-null here, because the edit button that
		// starts the request appears only once bindDetail has run.
		if (result == 10015) {
			if (data != null) {
				ObesityRecord preRecord = data.getParcelableExtra("record");
				if (preRecord != null) {
					// Copies the edited values into record and detail before reloading, so the
					// next request sends them.
					record.height = preRecord.height;
					record.weight = preRecord.weight;
					record.date = preRecord.date;
					detail.height = preRecord.height;
					detail.weight = preRecord.weight;
					detail.date = preRecord.date;
				}
				loadDetail();
				// Tells this screen's caller that the record changed.
				setResult(10015);
			} else {
				// no record returned: the record was deleted
				if(fromHealthPlan){
					// Callers from the health plan get 10025 and others get 10015, the same codes
					// the add screen uses after a delete.
					setResult(10025);
				}else{
					setResult(10015);
				}
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.a_record_detail_lay_look_figure_standard) {
			if (figureStandardCollapsed) {
				figureStandardLayout.setVisibility(View.VISIBLE);
				standardUpIcon.setImageResource(R.drawable.icon_up);
				figureStandardCollapsed = false;
			}else{
				figureStandardLayout.setVisibility(View.GONE);
				standardUpIcon.setImageResource(R.drawable.icon_down);
				figureStandardCollapsed = true;
			}
		}
		// super.onClick runs for every view, including the standard row after it has been toggled.
		super.onClick(view);
	}
}

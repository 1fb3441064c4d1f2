/*
 * Collects a date, height and weight for one child's obesity record, either a new record or one
 * passed in for editing, checks them, and posts them to the server as an add-or-update request.
 * onCreate reads the child, the plan and an optional record from the intent, falling back to
 * AppConfig for the child id and birthday. onRightButtonClick validates the input and calls
 * saveRecord, while the delete row opens a confirm dialog whose confirmation runs deleteRecord.
 * After a successful request, save or delete, the screen finishes with a result code; after a
 * failed one it stays open. The record field holds the original values for change detection and
 * receives the new values after a save.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.DatePickerDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 添加或编辑肥胖检测记录
 */
public class ObesityDetectionAddActivity extends BaseActivity {

	/**
	 * Working copies of the form values; onRightButtonClick refreshes them from the views before
	 * they are validated and sent.
	 */
	private String date, height, weight;
	private EditText heightEdit, weightEdit;
	private String studentId;
	private long planId;
	private ObesityRecord record;
	private TextView dateView;
	private String birthday;
	/**
	 * True when the caller set is_from_healthplan; it only changes which result code is returned
	 * after a save or delete.
	 */
	private boolean fromHealthPlan=false;
	private ViewGroup deleteLayout;
	private ConfirmDialog deleteDialog;
	/**
	 * Each callback is built on first use and reused for later requests.
	 */
	private JsonCallback deleteCallback, saveCallback;
	private String placeholder="";
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setView(R.layout.a_grow_record_add);
		setRightButtonVisible(true);
		rightButton.setText(R.string.submit);
		Intent intent = getIntent();
		// planId defaults to 0 when the caller passes none, and it is sent unchanged with every
		// save.
		planId = intent.getLongExtra("planId", 0);
		studentId = getIntent().getStringExtra("studentId");
		birthday = getIntent().getStringExtra("birthday");
		if (TextUtils.isEmpty(studentId)) {
			studentId = AppConfig.studentId;
		}
		if (TextUtils.isEmpty(birthday)) {
			birthday = AppConfig.birthday;
		}
		record = (ObesityRecord) getIntent().getParcelableExtra("record");
		fromHealthPlan=getIntent().getBooleanExtra("is_from_healthplan", false);
		deleteLayout = (ViewGroup) findViewById(R.id.a_record_add_lay_del);
		dateView = (TextView) findViewById(R.id.a_record_add_tv_date);
		heightEdit = (EditText) findViewById(R.id.a_record_add_edt_height);
		weightEdit = (EditText) findViewById(R.id.a_record_add_edt_weight);
		findViewById(R.id.a_record_add_lay_date).setOnClickListener(this);
		// Height keeps at most one decimal and weight at most two, which is why onRightButtonClick
		// pads a trailing dot with one and two zeros.
		limitDecimals(heightEdit, 1);
		limitDecimals(weightEdit, 2);
		// A missing record means add mode: a blank record with id 0 is created so saveRecord can
		// always read record.id, and the delete row is hidden.
		if (record == null) {
			titleView.setText(R.string.add_new_record);
			deleteLayout.setVisibility(View.GONE);
			date = DateUtil.today();
			dateView.setText(date);
			record = new ObesityRecord();
			record.id = 0L;
		} else {
			titleView.setText(R.string.update_record);
			deleteLayout.setVisibility(View.VISIBLE);
			deleteLayout.setOnClickListener(this);
			dateView.setText(record.date);
			heightEdit.setText(record.height);
			weightEdit.setText(record.weight);
			// Puts the cursor after the prefilled text so that typing appends to it.
			heightEdit.setSelection(heightEdit.length());
			weightEdit.setSelection(weightEdit.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_record_add_lay_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(int year, int month, int day) {
					// c is DateUtil's numeric form of the picked date and is compared with today
					// and the birthday in the same form; a pick is also refused when
					// DateUtil.monthsAgo puts it more than 84 months back.
					int c = DateUtil.toDateNumber(year, month, day);
					// Month and day are zero-padded, so month 3 and day 7 give the parts 03 and
					// 07.
					String selectDate = year + "-" + ((month < 10) ? ("0" + month) : month) + "-"
							+ ((day < 10) ? ("0" + day) : day);
					// the date must lie between the birthday and today
					if (DateUtil.monthsAgo(selectDate) <= 84
							&& c <= DateUtil.parseDateNumber(DateUtil.today())
							&& c >= DateUtil.parseDateNumber(birthday)) {
						date = selectDate;
						dateView.setText(date);
					} else {
						ToastUtil.show(ObesityDetectionAddActivity.this, R.string.chose_time_invalid);
					}
				}

			}, date, true).show();
			break;
		case R.id.a_record_add_lay_del:
			showDeleteDialog();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onRightButtonClick() {
		date = dateView.getText().toString();
		height = heightEdit.getText().toString();
		weight = weightEdit.getText().toString();
		// Height is rejected when empty or zero; a trailing dot is completed, so 120. becomes
		// 120.0, and the value must then lie from 70 to 140 inclusive, so 69.9 and 140.1 both
		// fail.
		if (TextUtils.isEmpty(height) || "0".equals(height)|| "0.0".equals(height)) {
			ToastUtil.show(this, R.string.error_height_data);
			return;
		}else{
			if (height.endsWith(".")) {
				height += "0";
			}
			if("0.0".equals(height)){
				ToastUtil.show(this, R.string.error_height_data);
				return;
			}
			if(Double.parseDouble(height)<70 || Double.parseDouble(height)>140){
				ToastUtil.show(this, R.string.error_height_data2);
				return;
			}
		}
		// Weight follows the same steps with two decimals: 30. becomes 30.00, and the accepted
		// range is 5 to 45 inclusive.
		if (TextUtils.isEmpty(weight) || "0".equals(weight) || "0.0".equals(weight)) {
			ToastUtil.show(this, R.string.error_weight_data);
			return;
		}else{
			if (weight.endsWith(".")) {
				weight += "00";
			}
			if("0.00".equals(weight)){
				ToastUtil.show(this, R.string.error_weight_data);
				return;
			}
			if(Double.parseDouble(weight)<5 || Double.parseDouble(weight)>45){
				ToastUtil.show(this, R.string.error_weight_data2);
				return;
			}
		}
		// Runs after the padding, so a height typed as 120. matches a stored 120.0 and counts as
		// unchanged.
		if (date.equals(record.date) && height.equals(record.height) && weight.equals(record.weight)) {
			ToastUtil.show(this, R.string.error_no_change);
			return;
		}
		saveRecord();
	}

	/**
	 * Sends the validated values with id 0 in add mode or the record's own id in edit mode; a
	 * response that parses to null or carries code 10001 shows the server message or a generic
	 * error and keeps the screen open, and any other code copies the sent values into record and
	 * finishes.
	 */
	private void saveRecord() {
		if (saveCallback == null) {
			saveCallback = new JsonCallback(ObesityDetectionAddActivity.this, true, false) {
				@Override
				public void onSuccess(String body, Call call, Response response) {
					super.onSuccess(body, call, response);
					ApiResult result = ResponseParser.parse(body);
					if (result == null || result.code == 10001) {
						if(result == null || result.message == null){
							ToastUtil.show(ObesityDetectionAddActivity.this, R.string.error_add_record);
						}else{
							ToastUtil.show(ObesityDetectionAddActivity.this, result.message.toString());
						}
					} else {
						ToastUtil.show(ObesityDetectionAddActivity.this, R.string.add_record_success);
						record.date = date;
						record.height = height;
						record.weight = weight;
						// A record still holding id 0 that was saved from the health plan returns
						// 1035 with no data; every other save returns 10015 with the updated
						// record, which ObesityDetectionDetailActivity reads to refresh itself.
						if(fromHealthPlan && Long.valueOf(0L).equals(record.id)){
							setResult(1035);
						}else{
							setResult(10015, 
									new Intent().putExtra("record", record));
						}
						finish();
					}
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", record.id);
		params.put("childId", studentId);
		params.put("height", height);
		params.put("weight", weight);
		// The date is sent in the form DateUtil.toRequestDate gives it, not as the view shows it.
		params.put("date", DateUtil.toRequestDate(date));
		params.put("planId", planId);
		logParams(new Gson().toJson(params));
		new HttpRequest().send(this, "bmi/client/addOrUpdateBMIRecord.do", params, saveCallback);
	}

	/**
	 * The dialog is built once, and its confirm listener calls deleteRecord.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(ObesityDetectionAddActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteRecord();
						}
					});
		}
		deleteDialog.show();
	}

	/**
	 * Only the record id is sent; on success the result is set with no intent data, which the
	 * detail screen treats as a deletion.
	 */
	private void deleteRecord() {
		if (deleteCallback == null) {
			deleteCallback = new JsonCallback(ObesityDetectionAddActivity.this, true, false) {
				@Override
				public void onSuccess(String body, Call call, Response response) {
					super.onSuccess(body, call, response);
					ApiResult result = ResponseParser.parse(body);
					// Failure tells the delete failed, keeps the screen open and sets no result.
					if (result == null || result.code == 10001) {
						ToastUtil.show(ObesityDetectionAddActivity.this, R.string.del_fail);
					} else {
						ToastUtil.show(ObesityDetectionAddActivity.this, R.string.del_success);
						if(fromHealthPlan){
							setResult(10025);
						}else{
							setResult(10015);
						}
						finish();
					}
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", record.id);
		new HttpRequest().send(this, "bmi/client/deleteBMIRecord.do", params, deleteCallback);
	}

	/** Limits the input to the given number of decimals and strips leading zeros. */
	private void limitDecimals(final EditText editText, final int number){
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Cuts extra decimals: with number 1, 12.34 has two digits after the dot at index
				// 2, so it is cut to its first 4 characters, 12.3.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > number) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + (number+1));
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// A lone dot becomes 0. so that the value always has a digit before the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(s.length());
				}

				// A leading zero not followed by a dot is reduced to a single 0, so typing 05
				// leaves 0; each setText here fires this watcher again on the new text.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

}

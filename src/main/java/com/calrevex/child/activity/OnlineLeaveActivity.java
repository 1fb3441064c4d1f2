/*
 * Lets a parent submit a leave request for the student and shows the leave history. onCreate binds
 * the views, sets both dates to today and the type to the first reason, then starts LeaveListTask.
 * The type comes from a popup list through setLeaveType, and the dates come from DatePickerDialog
 * with a start/end flag. submitLeave runs validateDates and then posts "AddAskForLeave" with the
 * school, class, student and phone from UserSession.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.adapter.LeaveHistoryAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.ListPopup;
import com.calrevex.child.bean.LeaveHistory;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import yuerhelper.com.R;

public class OnlineLeaveActivity extends BaseActivity {

	StickyListHeadersListView leaveList;
	LeaveHistoryAdapter leaveAdapter;
	ArrayList<LeaveHistory> leaveHistories;
	TextView startDateView, endDateView;
	private TextView typeView, causeView;
	private EditText reasonEdit;
	View arrowView;
	View lineView;
	private View groupInfo;

	/**
	 * Loaded from reason_for_leave; the position in this array is the leave type sent as "Type".
	 */
	private String[] reasons;
	// selected leave type on the popup
	private int leaveType;
	private BaseCallback submitCallback;
	private RequestParams submitParams;
	// post data field
	private String reasonText;

	/**
	 * The type must be a valid index into reasons. Type 2 also controls, in submitLeave, whether
	 * the typed reason is sent.
	 */
	void setLeaveType(int type) {
		typeView.setText(reasons[type]);
		this.leaveType = type;

		// leave type 2 asks for a written reason
		if (type == 2) {
			groupInfo.setVisibility(View.VISIBLE);
		} else {
			groupInfo.setVisibility(View.GONE);
		}
	}

	private void initViews() {

		startDateView = (TextView) findViewById(R.id.activity_leave_tv_date1);
		endDateView = (TextView) findViewById(R.id.activity_leave_tv_date2);
		typeView = (TextView) findViewById(R.id.activity_leave_tv_type);
		causeView = (TextView) findViewById(R.id.activity_leave_tv_leave_cause);
		arrowView = findViewById(R.id.activity_leave_iv_jiantou);
		lineView = findViewById(R.id.activity_leave_v_line);
		groupInfo = findViewById(R.id.activity_leave_group_info);
		reasonEdit = (EditText) findViewById(R.id.activity_leave_ed_reason);
		leaveList = (StickyListHeadersListView) findViewById(R.id.a_leave_lv);

		findViewById(R.id.activity_leave_ll_select).setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		findViewById(R.id.activity_leave_btn_submit).setOnClickListener(this);

		reasons = getResources().getStringArray(R.array.reason_for_leave);

		// Both dates default to today, which passes the not-before-today check in validateDates.
		String now = DateUtil.formatDate(System.currentTimeMillis());
		startDateView.setText(now);
		endDateView.setText(now);
		// Matches leaveType's default value of 0.
		typeView.setText(reasons[0]);
	}

	// handle the event on the leave type popup item selected
	private AdapterView.OnItemClickListener itemClickListener = new LeaveItemClickListener(this);

	private void showReasonPopup() {
		// A new popup is built on each click. The divider line is shown and the arrow disabled
		// while it opens, and its dismiss is handled by LeavePopupDismissListener.
		ListPopup popup = new ListPopup(this, new ArrayAdapter<String>(this,
				R.layout.item_leave_reason, reasons), itemClickListener, false);
		popup.setWidth(lineView.getWidth());
		popup.setOnDismissListener(new LeavePopupDismissListener(this));

		lineView.setVisibility(View.VISIBLE);
		popup.showAsDropDown(lineView);
		arrowView.setEnabled(false);
	}

	private void showDatePicker(boolean isStart) {
		// isStart tells the listener which date field to fill. The picker gets an empty starting
		// date.
		new DatePickerDialog(this, new LeaveDatePickListener(this, isStart), "")
				.show();
	}

	/**
	 * Nothing is sent when validation fails. The typed reason is sent only for type 2; any other
	 * type sends an empty string even if the field has text.
	 */
	private void submitLeave() {
		if (validateDates()) {

			if (leaveType == 2) {
				reasonText = reasonEdit.getText().toString();
			} else {
				reasonText = "";
			}

			// A new callback and new params are created for each submission.
			submitCallback = new AddLeaveLoader(this, this);
			submitParams = new RequestParams();

			submitParams.put("Kind_AdminId", UserSession.kindAdminId);
			submitParams.put("Class_Id", UserSession.classId);
			submitParams.put("StudentId", UserSession.studentId);
			submitParams.put("Type", Integer.valueOf(leaveType));
			submitParams.put("Reasons", reasonText);
			// The dates are sent as their displayed text.
			submitParams.put("LeaveStartdate", startDateView.getText()
					.toString());
			submitParams
					.put("LeaveEnddate", endDateView.getText().toString());
			submitParams.put("UserPhone", UserSession.telephone);

			submitParams.logParams();

			new NetworkTask(this, true).postToService("AddAskForLeave",
					submitParams, submitCallback);

		}
	}

	/**
	 * A date that parses to 0 counts as unset. Today is built with MONTH + 1 because Calendar
	 * months start at 0. The start date may be today but not earlier, and the end date may equal
	 * the start; for example, start and end both today passes.
	 */
	final boolean validateDates() {

		int startDate = DateUtil.parseDateInt(startDateView.getText()
				.toString());
		if (startDate == 0) {
			ToastUtil.show(this, R.string.error_set_start_date);
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		int currentDate = DateUtil.toDateInt(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		if (startDate < currentDate) {
			ToastUtil.show(this, R.string.error_start_date_xiaoyu_today);
			return false;
		}
		int endDate = DateUtil.parseDateInt(endDateView.getText().toString());
		if (endDate == 0) {
			ToastUtil.show(this, R.string.error_set_end_date);
			return false;
		}
		if (endDate < startDate) {
			ToastUtil.show(this, R.string.error_start_dayu_end);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_leave_tv_date1:
			showDatePicker(true);
			break;
		case R.id.activity_leave_tv_date2:
			showDatePicker(false);
			break;
		case R.id.activity_leave_ll_select:
			showReasonPopup();
			break;
		case R.id.activity_leave_btn_submit:
			submitLeave();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_leave);
		setBackVisible(true);
		setMenuVisible(false);
		onStateChanged(true);

		titleView.setText(R.string.online_leave);
		initViews();
		// The history list loads as soon as the form is set up.
		new LeaveListTask(this, this, true, true).execute();
	}

}

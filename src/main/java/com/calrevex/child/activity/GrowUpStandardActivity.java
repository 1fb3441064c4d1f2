/*
 * A form for choosing sex, height, weight, and age in years and months, prefilled from
 * UserSession, that hands the choices back to the screen that opened it. Year and month are picked
 * from list popups, each built the first time it is needed from a string array. Their click
 * listeners and SexCheckedListener are given this activity, which keeps yearView, monthView, sex,
 * year and month package-visible. The query button reads the current inputs and finishes with
 * RESULT_OK, carrying the values as extras.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrevex.child.adapter.SimpleStringAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.ListPopup;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

/**
 * <p>成长参考标准界面</p>
 * 
 */
public class GrowUpStandardActivity extends BaseActivity {
	/**
	 * 年龄的选择
	 */
	TextView yearView;
	TextView monthView;
	
	/**
	 * 身高和体重输入控件
	 */
	private EditText heightEdit;
	private EditText weightEdit;
	
	/**
	 * 性别
	 */
	private RadioGroup sexGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	
	/**
	 * 性别，身高、体重和年月
	 */
	String sex;
	String year;
	String month;
	private String height;
	private String weight;

	/**
	 * 年份选择弹出窗口和月份选择弹出窗口
	 */
	private PopupWindow yearPopup;
	private PopupWindow monthPopup;
	
	/**
	 * Units are stripped so the edit fields show numbers without "cm" or "kg". parseAge splits the
	 * birthday into a year and a month, and a null result leaves both unset. Any empty value keeps
	 * the view's layout default.
	 */
	private void loadSavedValues() {
		sex = UserSession.sex;
		height = FormValidator.removeUnit(UserSession.height, "cm");
		weight = FormValidator.removeUnit(UserSession.weight, "kg");
		String[] value = FormValidator.parseAge(this, UserSession.birthday);
		if (value != null) {
			year = value[0];
			month = value[1];
		}
		
		if (!TextUtils.isEmpty(sex)) {
			// Any non-empty value other than the male string checks the female button.
			if (getString(R.string.boby_male).equals(sex)) {
				maleButton.setChecked(true);
			} else {
				femaleButton.setChecked(true);
			}
		}
		
		if (!TextUtils.isEmpty(height)) {
			heightEdit.setText(height);
		}
		
		if (!TextUtils.isEmpty(weight)) {
			weightEdit.setText(weight);
		}
		
		if (!TextUtils.isEmpty(year)) {
			yearView.setText(year);
		}
		
		if (!TextUtils.isEmpty(month)) {
			monthView.setText(month);
		}
	}
	
	private void showYearPopup() {
		// Each popup is created once and reused. Its width is set on every show so the dropdown
		// matches the view it hangs from.
		if (yearPopup == null) {
			yearPopup = new ListPopup(this, new SimpleStringAdapter(this, getResources().getStringArray(R.array.year)), 
				new StandardItemClickListener(this), true);
		}
		
		yearPopup.setWidth(yearView.getWidth());
		yearPopup.showAsDropDown(yearView);
	}
	
	private void showMonthPopup() {
		if (monthPopup == null) {
			monthPopup = new ListPopup(this, new SimpleStringAdapter(this, getResources().getStringArray(R.array.month)), 
				new StandardTypeClickListener(this), true);
		}
		
		monthPopup.setWidth(monthView.getWidth());
		monthPopup.showAsDropDown(monthView);
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.a_growup_standard_edt_age_year:
			showYearPopup();
			break;
		case R.id.a_growup_standard_edt_age_month:
			showMonthPopup();
			break;
		case R.id.a_growup_standard_btn_query:
			// Inputs are read as plain text and not validated, so an empty height or weight is
			// returned as an empty string.
			height = heightEdit.getText().toString();
			weight = weightEdit.getText().toString();
			year = yearView.getText().toString();
			month = monthView.getText().toString();
			
			// The extras keys "height", "weight", "sex", "year" and "month" are the ones
			// GrowUpStandardMainActivity reads in onActivityResult.
			setResult(RESULT_OK, new Intent()
				.putExtra("height", height).putExtra("weight", weight)
				.putExtra("sex", sex).putExtra("year", year).putExtra("month", month));
			finish();
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_growup_standard);
		titleView.setText(R.string.grow_record);
		
		yearView = (TextView)findViewById(R.id.a_growup_standard_edt_age_year);
		monthView = (TextView)findViewById(R.id.a_growup_standard_edt_age_month);

		heightEdit = (EditText)findViewById(R.id.a_growup_standard_edt_height);
		weightEdit = (EditText)findViewById(R.id.a_growup_standard_edt_weight);
		
		findViewById(R.id.a_growup_standard_btn_query).setOnClickListener(this);
		
		sexGroup = (RadioGroup)findViewById(R.id.a_growup_standard_lay_sex);
		maleButton = (RadioButton)findViewById(R.id.a_growup_standard_sex_male);
		femaleButton = (RadioButton)findViewById(R.id.a_growup_standard_sex_female);
		
		yearView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
		
		// Runs after the sex listener is registered, so checking a button here also notifies
		// SexCheckedListener.
		loadSavedValues();
	}
}

/*
 * Dialog with year, month and day wheels that starts from a year-month-day text, or today when the
 * text is empty, and returns the chosen numbers to a DatePickListener. Loading cascades: loadYears
 * fills 1900 up to currentYear and calls loadMonths, which calls loadDays. The wheel listeners
 * write year, month or day and rebuild the wheels below, so the day list follows the month and the
 * leap year. The year, month and day fields hold the selection and are what the confirm button
 * sends.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrevex.child.adapter.StringWheelAdapter;
import com.calrevex.child.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;
import yuerhelper.com.R;

/**
 * 新的时间选择弹出框
 * 
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Current selection, written by the wheel listeners and read by the confirm button; month runs
	 * from 1 to 12.
	 */
	int year;
	int month;
	int day;
	private int dayCount;
	/** 当前年份, plus extraYears: the last year on the wheel */
	private int currentYear;
	private String initialDate = "";
	ArrayList<String> years;
	ArrayList<String> months;
	ArrayList<String> days;
	private StringWheelAdapter yearAdapter;
	private StringWheelAdapter monthAdapter;
	private StringWheelAdapter dayAdapter;
	private OnWheelChangedListener yearListener = new YearChangeListener(this);
	private OnWheelChangedListener monthListener = new MonthChangeListener(this);
	private OnWheelChangedListener dayListener = new DayChangeListener(this);
	private Context context;
	DatePickListener pickListener;
	/** Years the year wheel reaches past the current one. */
	private int extraYears;

	public DatePickerDialog(Context context, DatePickListener pickListener,
			String initialDate) {
		super(context);
		this.context = context;
		this.pickListener = pickListener;
		this.initialDate = initialDate;
		initViews();
	}

	/**
	 * @param onlyPast
	 *            true ends the year wheel at the current year; false lets it reach ten years
	 *            ahead, for dates still to come
	 */
	public DatePickerDialog(Context context, DatePickListener pickListener,
			String initialDate, boolean onlyPast) {
		super(context);
		this.context = context;
		this.pickListener = pickListener;
		this.initialDate = initialDate;
		this.extraYears = onlyPast ? 0 : 10;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_datepicker);
		findViewById(R.id.d_picker_btn_cancel).setOnClickListener(this);
		findViewById(R.id.d_picker_btn_sure).setOnClickListener(this);

		yearWheel = (WheelView) findViewById(R.id.d_wheel_year);
		monthWheel = (WheelView) findViewById(R.id.d_wheel_month);
		dayWheel = (WheelView) findViewById(R.id.d_wheel_day);

		yearWheel.setCyclic(false);
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);

		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		dayWheel.addChangingListener(dayListener);

		// 未指定日期时默认今天
		if (TextUtils.isEmpty(initialDate)) {
			initialDate = DateUtil.getToday();
		}
		// Needs at least three numeric parts split by "-". The first three become year, month and
		// day, and fewer parts or non-numeric text make this throw.
		String[] t = initialDate.split("-");

		year = Integer.valueOf(t[0]);
		month = Integer.valueOf(t[1]);
		day = Integer.valueOf(t[2]);

		// With extraYears 0 the wheel ends at this year; with 10 it ends ten years ahead.
		currentYear = Calendar.getInstance().get(Calendar.YEAR) + extraYears;

		loadYears();

	}

	/**
	 * 获得本月的所有日的数量
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private int getDaysInMonth(int year, int month) {
		int count = 0;

		// Any month outside 1 to 12 yields 0 days.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			count = 31;
		}

			break;
		case 2: {
			// Gregorian leap rule: 2000 and 2024 give 29 days, while 1900 and 2023 give 28.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				count = 29;
			} else {
				count = 28;
			}
		}

			break;
		case 4:
		case 6:
		case 9:
		case 11: {
			count = 30;
		}

			break;

		default:
			break;
		}

		return count;
	}

	/**
	 * 加载年
	 */
	private void loadYears() {
		// 1900 ~ 当前年份
		years = new ArrayList<String>();
		for (int n = 1900; n <= currentYear; n++) {
			years.add(String.valueOf(n));
		}
		yearAdapter = new StringWheelAdapter(years);
		yearWheel.setAdapter(yearAdapter);

		// A later year is pulled back to the last year on the wheel. A year before 1900 matches
		// nothing, and the wheel rests on 1900.
		if (year > currentYear) {
			year = currentYear;
		}

		int currentIndex = 0;
		// For a year in range the index equals the year minus 1900; the loop finds it by comparing
		// text.
		for (int j = 0; j < years.size(); j++) {
			if (String.valueOf(year).equals(years.get(j))) {
				currentIndex = j;
				break;
			}
		}

		yearWheel.setCurrentItem(currentIndex);

		loadMonths();

	}

	final void loadMonths() {
		months = new ArrayList<String>();
		for (int m = 1; m <= 12; m++) {
			months.add(String.valueOf(m));
		}
		monthAdapter = new StringWheelAdapter(months);
		monthWheel.setAdapter(monthAdapter);

		// The month list is rebuilt on every call, and the wheel index is the month minus one.
		monthWheel.setCurrentItem(month - 1);

		loadDays();
	}

	final void loadDays() {
		days = new ArrayList<String>();
		dayCount = getDaysInMonth(year, month);

		for (int d = 1; d <= dayCount; d++) {
			days.add(String.valueOf(d));
		}
		dayAdapter = new StringWheelAdapter(days);
		dayWheel.setAdapter(dayAdapter);

		// A day past the month's end falls back to 1, not to the last day: day 31 after a switch
		// to a 30-day month becomes 1.
		if (day > dayCount) {
			day = 1;
		}
		dayWheel.setCurrentItem(day - 1);
	}

	/**
	 * 设置窗口的位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		Window wm = getWindow();
		wm.setBackgroundDrawableResource(R.drawable.transpant_bg);
		WindowManager.LayoutParams lp = wm.getAttributes();

		// 85% of the screen width: for example, 1080 pixels gives 918.
		int w = (int) (context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels * 0.85);

		lp.width = w;
		lp.x = x;
		lp.y = y;
		lp.gravity = Gravity.CENTER;
		wm.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.d_picker_btn_cancel:
			dismiss();
			break;
		case R.id.d_picker_btn_sure:
			if (pickListener != null) {
				// Sends the fields as last set by the wheels, with the month counted from 1.
				pickListener.onDatePicked(year, month, day);
			}
			dismiss();
			break;
		}

	}

	@Override
	public void show() {
		setPosition(0, 0);
		super.show();
	}

	/**
	 * Moves the wheels to a "year-month-day" date; an empty text means today.
	 */
	public void setDate(String date) {
		// Same parsing as the constructor, after which the whole cascade reloads from the year
		// wheel.
		if (TextUtils.isEmpty(date)) {
			date = DateUtil.getToday();
		}
		String[] t = date.split("-");
		year = Integer.valueOf(t[0]);
		month = Integer.valueOf(t[1]);
		day = Integer.valueOf(t[2]);
		loadYears();
	}

	/**
	 * Listener written against the older picker: onDateSet receives what onDatePicked gets.
	 */
	public interface OnDateSetListener extends DatePickListener {
		public void onDateSet(int year, int month, int day);

		/**
		 * This default method forwards the picker's result, so implementers only write onDateSet.
		 */
		@Override
		default void onDatePicked(int year, int month, int day) {
			onDateSet(year, month, day);
		}
	}

}

/*
 * Popup listing time filters: all, this year, the two years before it, and other. Tapping a plain
 * option hands its text to the TimeChoseListener and closes the popup. Tapping other opens a
 * ValuePickDialog, and the text entered there is returned the same way through
 * TimeSelectedCallback and notifyResult.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrevex.child.adapter.HkTypeAdapter;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yuerhelper.com.R;

/**
 * 体检报告的 ---时间选择popup
 * 
 */
public class ExaminationTimePopup extends PopupWindow {

	private ListView listView;
	private Context context;
	List<String> timeOptions;
	HkTypeAdapter adapter;
	private TimeChoseListener listener;
	String selectedTime;
	private ValuePickDialog confirmDialog;

	public ExaminationTimePopup(Context context, TimeChoseListener listener) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.listener = listener;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.p_examination_time_chose, null);
		setContentView(view);

		listView = (ListView) view
				.findViewById(R.id.p_examination_chose_lv_time);
		listView.setOnItemClickListener(new TimeItemClickListener(this));

		setWidth(NetworkUtil.getScreenSize(context).x);
		setHeight((int) (NetworkUtil.getScreenSize(context).y * 0.35));
		setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		setOutsideTouchable(true);
		setFocusable(true);

		// timeOptions is still null during construction, so the list is built here once.
		if (timeOptions == null) {
			loadOptions();
		}
	}

	/**
	 * 加载选择数据
	 */
	private void loadOptions() {
		if (timeOptions == null) {
			timeOptions = new ArrayList<>();
		}
		timeOptions.add(context.getString(R.string.all_));
		// Options are computed from the current year Y at creation: index 0 is all, indexes 1 to 3
		// are Y, Y-1 and Y-2, and index 4 is other.
		int curYear = Calendar.getInstance().get(Calendar.YEAR);

		// 今年
		timeOptions.add(String.format(context.getString(R.string.year_format),
				curYear));
		// 前一年
		timeOptions.add(String.format(context.getString(R.string.year_format),
				curYear - 1));
		// 前前一年
		timeOptions.add(String.format(context.getString(R.string.year_format),
				curYear - 2));
		// 其它
		timeOptions.add(context.getString(R.string.other2));

		adapter = new HkTypeAdapter(context, timeOptions);
		listView.setAdapter(adapter);
	}

	/**
	 * 回调选择的结果并关闭弹出框
	 */
	final void notifyResult() {
		// A null listener is skipped, and the popup still closes.
		if (listener != null) {
			listener.onTimeSelected(selectedTime);
		}
		dismiss();
	}

	/**
	 * 弹出自定义选择框
	 */
	final void showCustomDialog() {
		// The dialog is created on first use and reused for later taps on other.
		if (confirmDialog == null) {
			confirmDialog = new ValuePickDialog(context,
					new TimeSelectedCallback(this));
		}
		confirmDialog.show();
	}
}

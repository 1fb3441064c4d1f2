package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.adapter.StringWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import su.wheelview.WheelView;
import yuerhelper.com.R;

/**
 * 自定义年份选择框：the years before the ones a popup lists itself, newest first. Confirming
 * passes the year text, in the same format as the popup's entries, to the callback.
 */
public class ValuePickDialog extends Dialog implements View.OnClickListener {

	private WheelView valueWheel;
	private Context context;
	/**
	 * The fields below are package-visible so the helper listener classes can reach them.
	 */
	ArrayList<String> options;
	/** The value under the wheel, handed to the callback on confirm. */
	String value;
	StringCallback callback;
	/**
	 * The wheel listener calls this on every move, before anything is confirmed.
	 */
	ValueCallback valueCallback = new DialogValueCallback(this);

	public ValuePickDialog(Context context, StringCallback callback) {
		super(context, R.style.warn_window_dialog);
		this.context = context;
		this.callback = callback;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_value_pick);
		TextView cancelButton = (TextView) findViewById(R.id.d_value_pick_btn_cancel);
		TextView confirmButton = (TextView) findViewById(R.id.d_value_pick_btn_sure);
		cancelButton.setText(R.string.cancel);
		confirmButton.setText(R.string.sure);
		cancelButton.setOnClickListener(this);
		// Confirm has its own listener and never reaches onClick below.
		confirmButton.setOnClickListener(new DialogConfirmListener(this));

		// The popup already offers this year and the two before it; the wheel goes on from there
		// down to 1900, like the date picker.
		options = new ArrayList<String>();
		// In year Y the wheel starts at Y - 3. options.get(0) below needs at least one entry,
		// which holds while Y - 3 >= 1900.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
		for (; year >= 1900; year--) {
			// Each year uses the same year_format text as the popup's entries, so the caller can
			// treat both alike.
			options.add(String.format(context.getString(R.string.year_format), year));
		}
		// Confirming without moving the wheel passes the newest year offered.
		value = options.get(0);

		valueWheel = (WheelView) findViewById(R.id.d_value_pick_wheel);
		valueWheel.setCyclic(false);
		valueWheel.setAdapter(new StringWheelAdapter(options));
		valueWheel.setCurrentItem(0);
		valueWheel.addChangingListener(new ValueWheelListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button comes here; confirm has its own listener.
		dismiss();
	}

}

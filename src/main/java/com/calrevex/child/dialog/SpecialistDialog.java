/*
 * Dialog that asks for weight and height and hands both to a WeightHeightPickListener. The cancel
 * button closes it. The confirm button parses both fields and calls the listener only when both
 * are above zero. It never closes itself after a valid confirm, so the listener decides when it
 * goes away.
 */
package com.calrevex.child.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

/**
 * 专家评估：输入宝宝的体重和身高
 * 
 */
public class SpecialistDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditText weightEdit;
	private EditText heightEdit;
	private WeightHeightPickListener pickListener;

	public SpecialistDialog(Context context) {
		super(context, R.style.warn_window_dialog);
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_specialist, null);
		setContentView(layout);
		weightEdit = (EditText) layout.findViewById(R.id.dialog_specialist_et_weight);
		heightEdit = (EditText) layout.findViewById(R.id.dialog_specialist_et_height);
		weightEdit.setHint(R.string.weight);
		heightEdit.setHint(R.string.height);
		TextView sureButton = (TextView) layout.findViewById(R.id.dialog_specialist_btn_sure);
		TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_specialist_btn_cancel);
		sureButton.setText(R.string.sure);
		cancelButton.setText(R.string.cancel);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * The listener closes the dialog itself once it has the values.
	 */
	public void setOnPickListener(WeightHeightPickListener listener) {
		pickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not from cancel counts as confirm, since only the two buttons use this
		// listener.
		if (v.getId() == R.id.dialog_specialist_btn_cancel) {
			dismiss();
			return;
		}
		// Both values must be positive numbers; the dialog stays open with a hint otherwise.
		double weight = parseValue(weightEdit.getText().toString());
		// Example: "0", "-3", "abc" or an empty field all give 0 or less here, and the weight hint
		// is shown.
		if (weight <= 0) {
			ToastUtil.show(context, R.string.error_weight_data);
			return;
		}
		double height = parseValue(heightEdit.getText().toString());
		if (height <= 0) {
			ToastUtil.show(context, R.string.error_height_data);
			return;
		}
		// Without a listener, a valid confirm does nothing and the dialog stays open.
		if (pickListener != null) {
			pickListener.onWeightHeightPicked(weight, height);
		}
	}

	private double parseValue(String text) {
		// Empty text and text that is not a number both read as 0, which the checks in onClick
		// reject.
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		try {
			// Spaces around the number are trimmed, so " 65.5 " gives 65.5.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

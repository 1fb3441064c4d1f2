/*
 * Formats a picked date as a zero-padded year-month-day string and accepts it only if it is not in
 * the future.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.DatePickListener;

import yuerhelper.com.R;

class BirthdayPickedListener implements DatePickListener {
	
	final KindBindApplyActivity activity;

	BirthdayPickedListener(KindBindApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {

		// Pads month and day to two digits, e.g. 2020, 3, 7 becomes 2020-03-07.
		String bir = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
		
		int months = DateUtil.getMonthsSince(bir);
		
		// A negative month count means the date lies after today, so the field keeps its old value
		// and an error toast shows.
		if (months < 0) {
			
			ToastUtil.showToast(activity.getApplicationContext(), R.string.error_baby_age);
			
		} else {
			
			activity.birthView.setText(bir);
		}
	}
}

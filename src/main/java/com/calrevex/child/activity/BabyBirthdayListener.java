/*
 * Builds a zero-padded yyyy-MM-dd string from the picked date. If DateUtil.getMonthsSince returns
 * a negative count for it, a toast is shown; otherwise an UpdateUserInfoTask is started with "0"
 * and that string.
 */
package com.calrevex.child.activity;

import yuerhelper.com.R;

import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.DatePickListener;

class BabyBirthdayListener implements DatePickListener {

	final BabyInfoActivity activity;

	BabyBirthdayListener(BabyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		// Month and day below 10 get a leading zero, so month 5 becomes "05" and month 12 stays
		// "12".
		String date = new StringBuilder()
				.append(year)
				.append("-")
				.append(month < 10 ? "0" + month : month)
				.append("-")
				.append(day < 10 ? "0" + day : day)
				.toString();

		int months = DateUtil.getMonthsSince(date);
		// A negative month count only shows a toast, and no update task runs.
		if (months < 0) {
			ToastUtil.showToast(activity, R.string.error_baby_age);
			return;
		}

		UpdateUserInfoTask task = new UpdateUserInfoTask(activity, false);
		task.execute("0", date);
	}

}

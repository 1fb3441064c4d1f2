/*
 * Validates a picked baby birthday and writes it back to the profile edit screen.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.DatePickListener;

import yuerhelper.com.R;

class BabyBirthdayPickListener implements DatePickListener {

	final MyInfoEditActivity owner;

	BabyBirthdayPickListener(MyInfoEditActivity instance) {
		owner = instance;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		int current = DateUtil.toDateInt(year, month, day);
		int today = DateUtil.parseDateInt(DateUtil.getToday());
		// Both dates are compared as DateUtil integers, so a pick greater than today's value is
		// rejected with a toast and leaves the stored birthday unchanged.
		if (current > today) {
			ToastUtil.show(owner, R.string.error_baby_age);
		} else {
			// Month and day are zero-padded, so month 3 and day 7 end the string in -03-07.
			owner.birthday = year + "-" + (month < 10 ? "0" + month : month)
					+ "-" + (day < 10 ? "0" + day : day);
			owner.birthView.setText(owner.birthday);
		}
	}
}

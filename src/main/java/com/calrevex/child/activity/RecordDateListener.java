/*
 * Accepts a picked date only if its integer form lies between UserSession.birthday and today, with
 * both ends inclusive. An accepted date is stored on the activity as zero-padded yyyy-MM-dd and
 * shown in its date view; otherwise an age-error toast appears.
 */
package com.calrevex.child.activity;

import yuerhelper.com.R;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.DatePickListener;

class RecordDateListener implements DatePickListener {

	final GrowRecordAddActivity activity;

	RecordDateListener(GrowRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		int selected = DateUtil.toDateInt(year, month, day);
		int today = DateUtil.parseDateInt(DateUtil.getToday());
		// the date must lie between the birthday and today
		if (selected <= today
				&& selected >= DateUtil.parseDateInt(UserSession.birthday)) {
			// Month and day below 10 get a leading zero, so month 3 and day 9 become "03" and
			// "09".
			activity.date = new StringBuilder().append(year).append("-")
					.append(month < 10 ? "0" + month : month).append("-")
					.append(day < 10 ? "0" + day : day).toString();
			activity.dateView.setText(activity.date);
		} else {
			ToastUtil.showToast(activity, R.string.error_baby_age);
		}
	}

}

/*
 * Writes a picked date into either the start field or the end field of the leave form, chosen by
 * the constructor flag.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.DatePickListener;

class LeaveDatePickListener implements DatePickListener {
	
	final OnlineLeaveActivity owner;
	
	final boolean isStartDate;
	
	LeaveDatePickListener(OnlineLeaveActivity instance, boolean isStart) {
		owner = instance;
		isStartDate = isStart;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
		if(isStartDate) {
			owner.startDateView.setText(date);
		} else {
			owner.endDateView.setText(date);
		}
		// Validation runs after the field is updated, so it sees the newly picked date together
		// with the other field's current text.
		owner.validateDates();
	}
}

/*
 * Formats a picked date as year-month-day text, stores it as the page's birthday and starts a
 * vaccine notice task.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.DatePickListener;

/**
 * 疫苗提醒页日期选择监听器
 */
class VaccineDateSetListener implements DatePickListener {

	final KindVaccineToRemindActivity activity;

	VaccineDateSetListener(KindVaccineToRemindActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onDatePicked(int year, int monthOfYear, int day) {
		this.activity.birthday = new StringBuilder()
				.append(year)
				.append("-")
				.append((monthOfYear < 10) ? ("0" + (monthOfYear))
						: (monthOfYear)).append("-")
				.append((day < 10) ? ("0" + day) : day).toString();
		new VaccineNoticeTask(this.activity, true).execute(new Integer[] { 0 });
	}

}

/*
 * Turns a picked date into a zero-padded year-month-day string, recomputes the age in months from
 * it, and reloads growth data with a loading dialog.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.DateUtil;
import com.calrevex.child.widget.DatePickListener;

class DateSelectListener implements DatePickListener {
    final KindGrowUpActivity activity;

    DateSelectListener(KindGrowUpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDatePicked(int year, int month, int day) {
            // For example, month 3 and day 12 give "-03-12" after the year.
            activity.selectedDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-"
                    + (day < 10 ? ("0" + day) : day);
            activity.currentMonth = DateUtil.getAgeInMonths(activity.selectedDate);
            // Task type 1 fetches the reference ranges for the new currentMonth.
            new GrowthIndexTask(activity, true).execute(1);
        }
    };

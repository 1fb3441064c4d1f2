/*
 * Stores the month at the new month wheel index, from 1 to 12, and rebuilds the day wheel so its
 * length fits that month.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class MonthChangeListener implements OnWheelChangedListener {

    final DatePickerDialog owner;

    MonthChangeListener(DatePickerDialog datePickerDialog) {
        owner = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.month = Integer.parseInt(owner.months.get(newValue));
        owner.loadDays();
    }
}

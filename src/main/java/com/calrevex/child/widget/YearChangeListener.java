/*
 * Stores the year at the new year wheel index and rebuilds the month and day wheels, so the day
 * count follows the new year, as for February.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class YearChangeListener implements OnWheelChangedListener {

    final DatePickerDialog owner;

    YearChangeListener(DatePickerDialog datePickerDialog) {
        owner = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.year = Integer.parseInt(owner.years.get(newValue));
        owner.loadMonths();
    }
}

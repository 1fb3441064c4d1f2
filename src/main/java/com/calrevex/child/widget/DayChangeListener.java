/*
 * Stores the day shown at the new day wheel index as the dialog's day, parsed from the dialog's
 * days list.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class DayChangeListener implements OnWheelChangedListener {

    final DatePickerDialog owner;

    DayChangeListener(DatePickerDialog datePickerDialog) {
        owner = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.day = Integer.parseInt(owner.days.get(newValue));
    }
}

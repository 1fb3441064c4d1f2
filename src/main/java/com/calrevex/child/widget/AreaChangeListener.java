/*
 * Records the area picked on the area wheel as the dialog's selectedArea, looking the wheel index
 * up in the dialog's areas list.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class AreaChangeListener implements OnWheelChangedListener {

    final CityPickerDialog owner;

    AreaChangeListener(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedArea = owner.areas.get(newValue);

    }
}

/*
 * When the city wheel moves, stores the city at the new index and reloads the area wheel for that
 * city.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class CityChangeListener implements OnWheelChangedListener {
    final CityPickerDialog owner;

    CityChangeListener(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedCity = owner.cities.get(newValue);
        owner.loadAreas();
    }
}

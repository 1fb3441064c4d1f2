/*
 * Stores the province at the new province wheel index and reloads the city wheel, which in turn
 * reloads the area wheel.
 */
package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

class ProvinceChangeListener implements OnWheelChangedListener {
    final CityPickerDialog owner;

    ProvinceChangeListener(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedProvince = owner.provinces.get(newValue);
        owner.loadCities();
    }
}

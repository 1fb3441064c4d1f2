/*
 * Receives the city lists posted by CityLoadRunnable and shows them in the activity's list view.
 */
package com.calrevex.child.activity;

import android.os.Handler;
import android.os.Message;

import com.calrevex.child.bean.City;

import java.util.ArrayList;

class SelectCityHandler extends Handler {
    final SelectCityActivity activity;

    SelectCityHandler(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The first message creates the adapter around the received list. Later messages copy
        // their contents into that same list object, so the adapter's reference stays valid and
        // notifyDataSetChanged is enough.
        if (activity.cities == null) {// initial
            activity.cities = (ArrayList<City>) msg.obj;
            activity.cityAdapter = new CityAdapter(activity, activity, activity.cities);
            activity.listView.setAdapter(activity.cityAdapter);
        } else {
            activity.cities.clear();
            activity.cities.addAll((ArrayList<City>) msg.obj);
            activity.cityAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Loads the cities matching a name through the activity's loader, then posts the list as msg.obj
 * to the activity's handler, where SelectCityHandler shows it.
 */
package com.calrevex.child.activity;

import android.os.Message;

import com.calrevex.child.bean.City;

import java.util.ArrayList;

import yuerhelper.com.R;

class CityLoadRunnable implements Runnable {
    final SelectCityActivity activity;
    final String cityName;

    CityLoadRunnable(SelectCityActivity activity, String cityName) {
        this.activity = activity;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        ArrayList<City> cities = activity.cityLoader.loadCities(cityName);
        // A null result becomes a one-row list named with the no-data text, so the handler never
        // receives null from here.
        if (cities == null) {
            cities = new ArrayList<City>();
            City city = new City();
            city.shengName = activity.getString(R.string.no_data);
            cities.add(city);
        }

        Message msg = new Message();
        msg.obj = cities;
        activity.handler.sendMessage(msg);
    }
}

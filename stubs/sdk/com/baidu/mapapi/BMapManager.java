/*
 * Stand-in for the Baidu map SDK's BMapManager, written for this project's callers: the map
 * engine's start/stop switch (nothing is loaded) and its location manager.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private final MKLocationManager locationManager;

    public BMapManager(Context context) {
        locationManager = new MKLocationManager(context);
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }
}

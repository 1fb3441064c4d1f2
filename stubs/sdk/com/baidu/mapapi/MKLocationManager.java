/*
 * Stand-in for the Baidu map SDK's MKLocationManager, written for this project's callers: the
 * device's position is the host's last known one from android's LocationManager (network, then
 * gps). requestLocationUpdates reports it once on the main looper, or null when there is none.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    MKLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void requestLocationUpdates(final LocationListener listener) {
        listeners.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(lastKnownLocation());
                }
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastKnownLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return last != null ? last : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}

/*
 * Stand-in for the Baidu map SDK's LocationListener, written for this project's callers: told the
 * new location (null when locating failed).
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

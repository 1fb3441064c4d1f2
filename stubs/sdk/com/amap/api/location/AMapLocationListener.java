/*
 * Stand-in for AMap's AMapLocationListener, written for this project's callers: told each
 * location result.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

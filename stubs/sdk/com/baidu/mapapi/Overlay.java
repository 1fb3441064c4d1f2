/*
 * Stand-in for the Baidu map SDK's Overlay, written for this project's callers: something a
 * MapView draws over the map and offers taps to.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns whether the tap was handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}

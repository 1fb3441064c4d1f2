/*
 * Stand-in for AMap's CameraUpdate, written for this project's callers: a move of the camera to a
 * target and/or a zoom level (null/NaN = unchanged).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

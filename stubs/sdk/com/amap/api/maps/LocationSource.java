/*
 * Stand-in for AMap's LocationSource, written for this project's callers: the source of the
 * "my location" dot; the map activates it when my-location is switched on.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}

/*
 * Stand-in for AMap's AMapLocationClient, written for this project's callers (the location
 * helper): the device's position is the host's last known one from android's LocationManager
 * (network, then gps), with province and city from android's Geocoder when it has them and the
 * option asks for the address. Each startLocation() reports once on the main looper; without a
 * position the report has error code 12 (no location available).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    public static final int ERROR_CODE_NO_LOCATION = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports once per call; the real client keeps reporting at the option's interval unless set
     * to locate once.
     */
    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    /** Same as stopLocation(). */
    public void stop() {
        stopLocation();
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last == null) {
            AMapLocation failed = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            failed.setErrorCode(ERROR_CODE_NO_LOCATION);
            failed.setErrorInfo("no location available");
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        // The option's location mode is never read here, unlike AMap, which locates according to
        // it.
        if (!option.isNeedAddress()) {
            return location;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.setProvince(address.getAdminArea() != null ? address.getAdminArea() : "");
                location.setCity(address.getLocality() != null ? address.getLocality() : "");
            }
        } catch (Exception e) {
            // no geocoder: province and city stay empty
        }
        return location;
    }
}

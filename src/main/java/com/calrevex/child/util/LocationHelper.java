package com.calrevex.child.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKLocationManager;

/**
 * One shared location client for the screens that locate the user (AMap), plus the Baidu map
 * engine of the older service guide screen.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private Context context;
    private AMapLocationClient client;
    private BMapManager mapManager;

    public static LocationHelper getInstance() {
        // HaiziguoApp.getInstance() supplies the context when the caller has none.
        return getInstance(HaiziguoApp.getInstance());
    }

    public static LocationHelper getInstance(Context context) {
        // Only the first caller's context is used; later ones are ignored once the instance
        // exists.
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * The AMap client, made on first use; it asks for the address so the fixes carry the province
     * and city names.
     */
    public AMapLocationClient getClient() {
        if (client == null) {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            client.setLocationOption(option);
        }
        return client;
    }

    /**
     * Starts locating; each fix goes to the listener until stopLocation.
     */
    public void startLocation(AMapLocationListener listener) {
        getClient().setLocationListener(listener);
        // client was set by getClient just above.
        client.startLocation();
    }

    public void setLocationListener(AMapLocationListener listener) {
        // Despite its name, this also starts locating.
        startLocation(listener);
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Frees the client; the next use makes a new one.
     */
    public void destroy() {
        if (client != null) {
            client.onDestroy();
            // Cleared so that getClient builds a fresh client next time.
            client = null;
        }
    }

    public BMapManager getMapManager() {
        if (mapManager == null) {
            // Made on first use and kept; destroy does not touch it.
            mapManager = new BMapManager(context);
        }
        return mapManager;
    }

    public MKLocationManager getLocationManager() {
        return getMapManager().getLocationManager();
    }
}

package com.calrevex.child.util;

import android.app.Application;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

/**
 * Picks the push channel at start: on Xiaomi, Huawei and OPPO phones the vendor's push, whose
 * receivers upload the token they get (ColorOsPushSender); on other phones JPush.
 */
public class PushManager {
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private PushManager() {
    }

    public void init(Application application) {
        // Lower-cased so that "Xiaomi" and "HUAWEI" match. A null maker counts as any other maker
        // and gets JPush.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi") || manufacturer.contains("huawei") || manufacturer.contains("oppo")) {
            // JPush is not initialised on these phones.
            PermissionConstants.useJPush = false;
        } else {
            PermissionConstants.useJPush = true;
            JPushInterface.setDebugMode(false);
            JPushInterface.init(application);
        }
    }
}

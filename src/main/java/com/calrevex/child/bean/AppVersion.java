package com.calrevex.child.bean;

import android.content.Context;

import com.calrevex.child.util.NetworkUtil;

/**
 * The app's name and version, sent inside the request wrappers; one instance for the process.
 */
public class AppVersion {

    private static AppVersion instance;

    /**
     * Always "parent" unless it is reassigned.
     */
    public String appname = "parent";
    public String version;

    /**
     * synchronized so that concurrent first calls create only one instance. The version is read
     * once, through the application context, and the activity is not kept.
     */
    public static synchronized AppVersion getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersion();
            instance.version = NetworkUtil.getVersionName(context.getApplicationContext());
        }
        return instance;
    }
}

package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrevex.child.activity.MyApplication;

/**
 * The app's preferences, in the file "MyLog" that the login screens write too ("UserName", "Pwd").
 * Values are kept as text, so a number put with put/putLong reads back with get/getString as well as
 * with getLong. A missing key reads as "" (getString) or 0 (getLong).
 */
public class PrefsUtil {
    public static final String SESSION_KEY = "session";

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences("MyLog", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key gives "" rather than null.
        return getPreferences().getString(key, "");
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        // commit writes to disk before returning.
        getPreferences().edit().putString(key, value).commit();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static long getLong(String key) {
        String value = getString(key);
        try {
            // A missing or empty value reads as 0, e.g. "" gives 0 and "42" gives 42.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            LogUtil.logException(e);
            // Text that is no number, e.g. "abc", is logged and also reads as 0, so 0 cannot tell
            // missing from bad.
            return 0;
        }
    }

    public static void putLong(String key, long value) {
        // Stored as text, e.g. 42 as "42", so getString reads it too.
        putString(key, String.valueOf(value));
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // A key written with putString holds text, and getBoolean on it throws ClassCastException.
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }
}

/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, written for this project's callers: no
 * statistics are collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}

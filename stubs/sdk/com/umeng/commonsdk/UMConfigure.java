/*
 * Stand-in for the Umeng common SDK's UMConfigure, written for this project's callers: nothing is
 * set up or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}

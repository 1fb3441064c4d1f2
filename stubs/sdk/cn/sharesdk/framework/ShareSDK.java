/*
 * Stand-in for ShareSDK's entry point, written for this project's callers: nothing is set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}

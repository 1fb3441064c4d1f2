/*
 * Shows Android toasts from a string resource or from text, either with the default bottom
 * placement or pinned under a given view.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import yuerhelper.com.R;

/**
 * Toasts, short unless named long; showToast, showRes and showText are other names of show.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the toast just below the anchor view.
     */
    public static void showOnView(View anchor, int resId) {
        Toast toast = Toast.makeText(anchor.getContext(), resId, Toast.LENGTH_SHORT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // TOP|LEFT gravity makes the offsets count from the top-left corner. For an anchor whose
        // corner is at (40, 300) on screen and which is 50 px tall, the toast's corner goes to
        // (40, 350), just under the view.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1] + anchor.getHeight());
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    /**
     * "+N积分" for points just earned.
     */
    public static void showPointsToast(Context context, int points) {
        // The text is a plus sign, then the number, then the points string resource: for 5 points,
        // "+5" followed by that string.
        show(context, "+" + points + context.getString(R.string.points));
    }
}

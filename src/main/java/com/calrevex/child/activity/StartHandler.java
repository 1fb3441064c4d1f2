/*
 * Routes the start screen by message code. -8 opens the Intent carried in msg.obj, 10001 goes to
 * KindLoginActivity and any other code goes to NewMainActivity. The last two attach a pending push
 * bundle as the "jpush" extra and leave the timing to forwardWithDelay.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;
        switch (msg.what) {
            case -8:// open the intent carried by the message
                // Skipped when the activity is already finishing, so a late message does not start
                // another screen.
                if (!activity.isFinishing()) {
                    activity.startActivity((Intent) msg.obj);
                    activity.finish();
                }
                break;
            case 10001:// go to login
                intent = new Intent(activity, KindLoginActivity.class);
                if (activity.pushBundle != null) {
                    intent.putExtra("jpush", activity.pushBundle);
                    // Cleared after use, so the same push bundle is not attached to a later
                    // intent.
                    activity.pushBundle = null;
                }
                activity.forwardWithDelay(intent);
                break;
            default:// go to main screen
                intent = new Intent(activity, NewMainActivity.class);
                if (activity.pushBundle != null) {
                    intent.putExtra("jpush", activity.pushBundle);
                    activity.pushBundle = null;
                }
                activity.forwardWithDelay(intent);
                break;
        }
    }
}

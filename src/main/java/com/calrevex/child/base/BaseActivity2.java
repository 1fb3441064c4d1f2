package com.calrevex.child.base;

import android.app.Activity;
import android.os.Bundle;

import com.calrevex.child.push.PushHelper;

/**
 * Base of the screens a vendor push notification opens: they hand the push JSON over and close.
 */
public class BaseActivity2 extends Activity {

    /**
     * Opens the screen the push names (or starts the app with it) and closes this one.
     */
    protected void handlePushMessage(String json) {
        Bundle bundle = new Bundle();
        // handlePushClick receives the push JSON under the key "allPushParams".
        bundle.putString("allPushParams", json);
        PushHelper.handlePushClick(this, bundle);
        // Closes this screen after the handover, so it does not stay behind the opened one.
        finish();
    }
}

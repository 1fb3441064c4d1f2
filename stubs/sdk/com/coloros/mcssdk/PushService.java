/*
 * Stand-in for the OPPO (ColorOS) push SDK's PushService, written for this project's callers: a
 * Service that hands an app message it is started with (extra EXTRA_APP_MESSAGE, the text) to
 * a(Context, e.a_2); the stand-in sends no command messages.
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    public static final String EXTRA_APP_MESSAGE = "app_message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_APP_MESSAGE)) {
            a(this, new com.coloros.mcssdk.e.a_2(intent.getStringExtra(EXTRA_APP_MESSAGE)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A command message. */
    public void a(Context context, com.coloros.mcssdk.e.b_2 message) {
    }

    /** An app message. */
    public void a(Context context, com.coloros.mcssdk.e.a_2 message) {
    }
}

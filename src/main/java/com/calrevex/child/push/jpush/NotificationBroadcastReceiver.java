/*
 * Handles the "notification_clicked" broadcast built by JPushReceiver.showNotification. It cancels
 * the notification whose id it carries and passes the carried extras to
 * JPushReceiver.launchFromNotification.
 */
package com.calrevex.child.push.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private int notificationId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification_clicked")) {
            notificationId = intent.getIntExtra("notification_id", -1);
            // The default -1 stands for a missing "notification_id". In that case cancel is
            // skipped, but the launch below still runs.
            if (notificationId != -1) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
            JPushReceiver.launchFromNotification(context, intent.getBundleExtra("notification_extras"));
        }
    }

}

/*
 * Handles JPush broadcasts by action. On API 26 and up, a notification-arrival broadcast builds
 * and posts a notification here, and an opened notification launches the app through
 * launchFromNotification. Most other actions only pass text to LogUtil.b. The posted notification
 * carries a one-shot broadcast to NotificationBroadcastReceiver, which calls
 * launchFromNotification with the same extras, so both tap paths end in one launch routine. That
 * routine uses an intent from PushHelper or the package's launcher intent, depending on
 * AppConfig.isAppRunning.
 */
package com.calrevex.child.push.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calrevex.child.config.AppConfig;
import com.calrevex.child.push.PushHelper;
import com.calrevex.child.util.LogUtil;

import org.json.JSONObject;

import yuerhelper.com.R;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {

            return;
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = null;
            if (bundle != null) {
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.b( "[MyReceiver] ACTION_MESSAGE_RECEIVED");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if(bundle != null) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");  //通知ID
                LogUtil.b( "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // NotificationChannel, which showNotification needs, exists only from API 26
                // (Android 8.0), so older versions post nothing here.
                if (Build.VERSION.SDK_INT >= 26) {
                    showNotification(context,bundle, notifactionId);
                }

            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.b( "[MyReceiver] 用户点击打开了通知");
            launchFromNotification(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            if(bundle!=null) {
                String richpush = bundle.getString("cn.jpush.android.EXTRA");
                LogUtil.b( "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + richpush);
            }

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.b( "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else {
            LogUtil.b( "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     *
     * @param bundle
     *            消息
     * @param notificationId
     */
    private void showNotification(Context context, Bundle bundle, int notificationId) {
        if (bundle != null) {
            LogUtil.b("8.0 system receive msg................");
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("notification_clicked");
            intent.putExtra("notification_extras", bundle);
            intent.putExtra("notification_id", notificationId);
            // The notification id is the request code, so each notification has its own
            // PendingIntent slot with its own extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
//                create notification channel here for 8.0 system
                NotificationChannel channel = new NotificationChannel("JPUSH", "JPUSH_Channel", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "JPUSH");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // Nothing is posted unless "cn.jpush.android.EXTRA" is non-empty. Text that is not
                // valid JSON, or JSON without "pushTitle", throws into the catch, which passes the
                // exception to LogUtil.a and also posts nothing.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject extraJson = new JSONObject(extra);
                    builder.setSmallIcon(R.drawable.app_yuer_icon);
                    builder.setContentText(extraJson.getString("pushTitle"));
                    builder.setContentIntent(pendingIntent);
                    // Posting with an id already in use replaces that notification instead of
                    // adding another.
                    manager.notify(notificationId,builder.build());
                }

            } catch (Exception e) {
                LogUtil.a(e);
            }
        }

    }

    /**
     * 打开提醒通知的APP
     * @param context
     * @param ext   提醒消息
     */
    public static void launchFromNotification(Context context, Bundle ext) {
        // When the app is running, PushHelper builds the target intent from the extras. A null
        // result launches nothing. NEW_TASK is required because the context may be a receiver's
        // rather than an activity's.
        if (AppConfig.isAppRunning()) {
            Intent launchIntent = PushHelper.createPushIntent(context, ext, "cn.jpush.android.EXTRA");
            if(launchIntent==null)
                return;
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PushHelper.savePushExtras(ext);
            context.startActivity(launchIntent);
        } else {
            // When the app is not running, the package's launcher intent is started instead, with
            // the extras both saved through PushHelper and attached under "push". A package with
            // no launcher activity gets null here and launches nothing.
            Intent launchIntent = context.getPackageManager().
                    getLaunchIntentForPackage(context.getPackageName());
            if(launchIntent==null)
                return;
            launchIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
            PushHelper.savePushExtras(ext);
            launchIntent.putExtra("push", ext);
            context.startActivity(launchIntent);
        }

    }
}

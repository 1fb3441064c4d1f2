/*
 * Handles a broadcast by posting a sign-in reminder notification, but only when the stored flag
 * read in onReceive is true. showSignNotification builds a channel-based notification on API 26
 * and later and a NotificationCompat one below that. Either way, tapping it sends a broadcast with
 * the intent_alarm_log action. getSignNotifyText picks the wording from MyApplication's sign
 * count.
 */
package com.calrevex.child.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.util.PrefsUtil;

import yuerhelper.com.R;

public class MyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is posted when this lookup returns false.
        boolean signNotifyStatus = PrefsUtil.getBoolean("NOTll_signedIFY_STATUS",true);
        // 是否通知签到
        if (signNotifyStatus) {
            showSignNotification(context);
        }
    }

    private void showSignNotification(Context context) {
        Intent intentAlarm = new Intent("intent_alarm_log");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms,
        // refreshing it each time instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = "my_channel_01";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= 26) {
            String name = "我是渠道名字";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            //创建渠道
            notificationManager.createNotificationChannel(mChannel);

            notification = new Notification.Builder(context).setChannelId(channelId)
                    .setContentText(getSignNotifyText(context))
                    .setTicker(getSignNotifyText(context))
                    .setSmallIcon(R.drawable.app_yuer_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        }else {
            //下面需要再通知栏添加一条消息
            notification = new NotificationCompat.Builder(context)
                    .setContentText(getSignNotifyText(context))
                    .setTicker(getSignNotifyText(context))
                    .setSmallIcon(R.drawable.app_yuer_icon)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setChannelId(channelId).build();
        }
        //显示通知
        notificationManager.notify(111212,notification);

    }
    private String getSignNotifyText(Context context) {
        // A count of 0 selects the first-time text. Otherwise the count fills the format string:
        // for example, 3 is inserted into sign_notify_format.
        if (MyApplication.getSignCount() == 0) {
            return context.getString(R.string.sign_notify_first);
        } else {
            return String.format(context.getString(R.string.sign_notify_format), MyApplication.getSignCount());
        }
    }
}

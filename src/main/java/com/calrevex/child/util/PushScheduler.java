package com.calrevex.child.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrevex.child.push.MyAlarmReceiver;

/**
 * The daily sign-in reminder: an alarm that wakes MyAlarmReceiver at the given time and then
 * every day.
 */
public class PushScheduler {

    public static void setAlarm(Context context, long triggerMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. A trigger time already past fires at once, then every day.
        // Since API 19 repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerMillis, AlarmManager.INTERVAL_DAY,
                getAlarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent(context));
    }

    /**
     * One PendingIntent for every call, so a new alarm replaces the old one.
     */
    private static PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        // The same intent and request code 0 match the existing PendingIntent, so cancel finds the
        // one setAlarm made. FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

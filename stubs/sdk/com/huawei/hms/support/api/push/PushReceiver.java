/*
 * Stand-in for the Huawei HMS push SDK's PushReceiver, written for this project's callers: a
 * BroadcastReceiver that hands its own intents to the overridable methods. ACTION_TOKEN (extra
 * EXTRA_TOKEN) goes to onToken, ACTION_PUSH_MESSAGE (extra EXTRA_MESSAGE, bytes) to onPushMsg,
 * ACTION_NOTIFICATION_OPENED and ACTION_NOTIFICATION_CLICK_BTN to onEvent, ACTION_PUSH_STATE
 * (extra EXTRA_PUSH_STATE) to onPushState; the intent's extras are passed as the Bundle.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_NOTIFICATION_CLICK_BTN = "com.huawei.intent.action.PUSH_CLICK_BTN";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            onPushMsg(context, extras.getByteArray(EXTRA_MESSAGE), extras);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_NOTIFICATION_CLICK_BTN.equals(action)) {
            onEvent(context, Event.NOTIFICATION_CLICK_BTN, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}

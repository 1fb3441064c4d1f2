/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver, written for this project's callers: a
 * BroadcastReceiver that hands its own intents to the overridable methods. A message (extra
 * EXTRA_MESSAGE, a MiPushMessage) goes to a() when passed through, b() when its notification was
 * clicked, c() when the notification arrived; a command result (extra EXTRA_COMMAND, a
 * MiPushCommandMessage) goes to a(), and a "register" result also to b(); ACTION_REQUIRE_PERMISSIONS
 * (extra EXTRA_PERMISSIONS, a String[]) goes to onRequirePermissions().
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String ACTION_REQUIRE_PERMISSIONS = "com.xiaomi.mipush.REQUIRE_PERMISSIONS";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";
    public static final String EXTRA_PERMISSIONS = "key_permissions";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PASS_THROUGH_MESSAGE.equals(action)) {
            a(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            b(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            c(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            a(context, command);
            if ("register".equals(command.getCommand())) {
                b(context, command);
            }
        } else if (ACTION_REQUIRE_PERMISSIONS.equals(action)) {
            onRequirePermissions(context, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
        }
    }

    /** A pass-through message. */
    public void a(Context context, MiPushMessage message) {
    }

    /** The user clicked the message's notification. */
    public void b(Context context, MiPushMessage message) {
    }

    /** The message's notification arrived. */
    public void c(Context context, MiPushMessage message) {
    }

    /** The result of a command (register, set-alias, subscribe-topic, ...). */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** The result of registering with the push service. */
    public void b(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}

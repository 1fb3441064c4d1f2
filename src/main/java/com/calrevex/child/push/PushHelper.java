package com.calrevex.child.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;

import org.json.JSONObject;

/**
 * Turns the JSON a push carries into the screen it opens. The JSON comes under "allPushParams"
 * (Xiaomi, Huawei, OPPO) or "cn.jpush.android.EXTRA" (JPush); like a system message it names
 * reqType and pageId: reqType 2 opens the app screen of pageId, with the whole JSON as its "param"
 * extra, reqType 3 opens pageId as a web page.
 */
public class PushHelper {

    /**
     * The extras of the last push opened, kept while the app starts to show it.
     */
    private static Bundle pushExtras;

    /**
     * The intent of the screen the push names, or null when the push names none.
     */
    public static Intent buildIntent(Context context, Bundle extras, String key) {
        if (extras == null) {
            return null;
        }
        // The key chooses the vendor's field: "allPushParams" or "cn.jpush.android.EXTRA".
        String json = extras.getString(key);
        LogUtil.debug("push json=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Intent intent = null;
        try {
            JSONObject object = new JSONObject(json);
            // optInt gives 0 when reqType is missing or not a number. 0 matches neither 2 nor 3,
            // so no intent is built.
            int reqType = object.optInt("reqType");
            String pageId = object.optString("pageId");
            if (TextUtils.isEmpty(pageId)) {
                return null;
            }
            if (reqType == 2) {
                // Unknown page ids give "", and such a push opens nothing.
                String className = ActivityRouter.getClassName(pageId);
                if (!TextUtils.isEmpty(className)) {
                    intent = new Intent();
                    intent.setClassName(context, className);
                    // The screen receives the whole push JSON and reads its own fields from it.
                    intent.putExtra("param", json);
                }
            } else if (reqType == 3) {
                intent = new Intent(context, CommonWebActivity.class);
                // For reqType 3, pageId is the URL itself.
                intent.putExtra("url", pageId);
                intent.putExtra("title", object.optString("pushTitle"));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return intent;
    }

    public static Intent createPushIntent(Context context, Bundle extras, String key) {
        return buildIntent(context, extras, key);
    }

    /**
     * A tap on a vendor push notification: with the app running the screen opens at once,
     * otherwise the app starts and gets the extras under "push".
     */
    public static void handlePushClick(Context context, Bundle extras) {
        Intent intent;
        if (AppConfig.isAppRunning()) {
            intent = buildIntent(context, extras, "allPushParams");
            if (intent == null) {
                return;
            }
            // NEW_TASK is needed because the context need not be an activity. CLEAR_TOP brings an
            // open copy of the screen forward and closes the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // When the app is not running, the app is started instead, and the raw extras go under
            // "push" so the target can be found after startup.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("push", extras);
        }
        // The extras are kept in both cases, before the screen starts.
        savePushExtras(extras);
        context.startActivity(intent);
    }

    public static void savePushExtras(Bundle extras) {
        pushExtras = extras;
    }
}

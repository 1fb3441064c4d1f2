/*
 * Handles JPush broadcasts, and only an opened notification starts anything. When the app is
 * running, buildTargetIntent reads the message's extra JSON and picks a screen. Type 1 with
 * reqType 1 opens HealthKnowledgeWebActivity with the JSON url, type 1 with any other reqType
 * opens nothing, and any other type opens InviteParentMainActivity. When the app is not running,
 * the package's launch intent starts instead, carrying the whole message bundle as the "jpush"
 * extra.
 */
package com.calrevex.child.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.activity.HealthKnowledgeWebActivity;
import com.calrevex.child.activity.InviteParentMainActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

	// 从广播消息中构建Intent
	public static Intent buildTargetIntent(Context context, Bundle message) {
		// The result stays null for a null message, an empty extra, or type 1 with a reqType other
		// than 1. A missing or non-integer type, url or reqType throws a JSONException, which is
		// logged and also leaves null. Example extra: {"type":1,"reqType":1,"url":"..."} gives the
		// web activity.
		Intent target = null;
		if (message != null) {
			String extra = message.getString(JPushInterface.EXTRA_EXTRA);
			LogUtil.info("extra json=====" + extra);
			if (!TextUtils.isEmpty(extra)) {
				try {
					JSONObject jobj = new JSONObject(extra);
					int t = jobj.getInt("type");
					if (t == 1) {
						String url = jobj.getString("url");
						int reqType = jobj.getInt("reqType");
						if (reqType == 1) {
							target = new Intent(context, HealthKnowledgeWebActivity.class);
							target.putExtra("url", url);
						}
					} else {
						target = new Intent(context, InviteParentMainActivity.class);
					}
				} catch (JSONException e) {
					LogUtil.logException(e);
				}
			}
		}
		return target;
	}
	
	private void startTargetActivity(Context context, Bundle message) {
		// AppConfig.isAppRunning decides between routing straight to a screen and cold-starting
		// the app.
		if (AppConfig.isAppRunning()) {
			Intent target = buildTargetIntent(context, message);
			if (target != null) {
				// A receiver context is not an activity, so NEW_TASK is required to start one.
				// CLEAR_TOP removes activities above an existing instance of the target.
				target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(target);
			}
		} else {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// 在新任务中启动应用，必要时重置已有任务
			launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.putExtra("jpush", message);
			context.startActivity(launch);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] ACTION_MESSAGE_RECEIVED");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 用户点击打开了通知");
			startTargetActivity(context, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state reads as false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.info("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtil.info("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}

/*
 * Receives callbacks from the Huawei push SDK's PushReceiver. A new token goes to
 * ColorOsPushSender for upload under the tag "huawei". Pass-through messages and connection-state
 * changes become "action.updateUI" intents whose "log" extra holds a text line, and dispatch hands
 * these intents to each non-null PushListener in the static list. When a notification or one of
 * its buttons is opened, the JSON array in the "pushMsg" extra is flattened into one object, and
 * its text is stored in the static field PermissionConstants.HUAWEI_PUSH_MESSAGE.
 */
package com.calrevex.child.push.huawei.android.hms.agent.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.calrevex.child.push.coloros.opush.ColorOsPushSender;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PermissionConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaweiPushRevicer extends PushReceiver {

	/**
	 * Monitor that dispatch holds for its whole loop over listeners.
	 */
	private static final Object lock = new Object();
	private static List<PushListener> listeners = new ArrayList<PushListener>();
	
	public static interface PushListener {
		void onUpdate(Intent intent);
	}
	
	@Override
	public void onToken(Context context, String tokenIn, Bundle bundle) {
		String belongId = bundle.getString("belongId");
		LogUtil.b(">>>>>>>>>>>>>>>>huawei注册成功>>>>>>>tokenIn:"+tokenIn);
		new ColorOsPushSender().uploadToken("huawei", tokenIn, 1);

	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		try {
			// If decoding fails, the catch below dispatches the exception message instead, so
			// listeners get exactly one intent either way.
			String content = new String(msg, "UTF-8");
			Intent intent = new Intent();
			intent.setAction("action.updateUI");
			intent.putExtra("log", "Receive a push pass message with the message:" + content);
			dispatch(intent);
		} catch (Exception e) {

			Intent intent = new Intent();
			intent.setAction("action.updateUI");
			intent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
			dispatch(intent);
		}
		return false;
	}

	@Override
	public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
		LogUtil.b("resolvePushMessage:onEvent:" + event);
		if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
									
			try {
				LogUtil.b("resolvePushMessage:extras.getString(\"pushMsg\"):" + extras.getString("pushMsg"));
				// The keys of each array element are copied into one object, so a key repeated
				// across elements keeps its last value: [{"a":"1"},{"a":"2"}] gives {"a":"2"}. A
				// missing or malformed pushMsg throws into the catch and leaves the stored field
				// unchanged.
				JSONArray array = new JSONArray(extras.getString("pushMsg"));
				JSONObject jsonObject = new JSONObject();
				for (int i=0;i<array.length();i++) {
					JSONObject oj = array.getJSONObject(i);
					Iterator<String> keys = oj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						jsonObject.put(key, oj.getString(key));
					}
				}
				PermissionConstants.HUAWEI_PUSH_MESSAGE=jsonObject.toString();

				LogUtil.b("resolvePushMessage ConstantUtil.HUAWEI_PUSH_MESSAGE:" + PermissionConstants.HUAWEI_PUSH_MESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.b("resolvePushMessage:Exception:" + e.getLocalizedMessage());
			}

		}
	}

	@Override
	public void onPushState(Context context, boolean pushState) {
		Intent intent = new Intent();
		intent.setAction("action.updateUI");
		intent.putExtra("log", "The Push connection status is:" + pushState);
		dispatch(intent);
	}


	/**
	 * The callbacks run inside the lock, so a listener's onUpdate blocks any other dispatch until
	 * it returns.
	 */
	private static void dispatch(Intent intent) {
		synchronized (lock) {
			for (PushListener l : listeners) {
				if (l != null) {
					l.onUpdate(intent);
				}
			}
		}
	}
}

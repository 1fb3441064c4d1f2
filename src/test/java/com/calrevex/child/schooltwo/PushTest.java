/*
 * Tests, under Robolectric, how an opened push notification reaches the app's screens. Each test
 * hands the push SDK's notification-opened intent, or a vendor's click intent, to a receiver or
 * activity, drains the main looper with idle, and inspects what was started using nextStarted and
 * next. When no app task is shadowed, every route starts StartActivity with the push bundled, and
 * the launcher forwards it once logged in. When a running task is shadowed, the receiver starts
 * the named screen directly. The last test schedules the daily reminder, fires it and reads the
 * posted notification.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.HealthKnowledgeWebActivity;
import com.calrevex.child.activity.InviteParentMainActivity;
import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.StartActivity;
import com.calrevex.child.push.MyAlarmReceiver;
import com.calrevex.child.push.coloros.opush.OppoInnerActivity;
import com.calrevex.child.push.huawei.android.hms.agent.HuaweiPushActivity;
import com.calrevex.child.push.xiaomi.mipush.XiaoMiMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Push notifications open their screen, or start the app with them; the daily sign-in reminder. */
public class PushTest extends SchoolTwoTestBase {
	/**
	 * A reqType 3 push that names a web page by its pageId and carries a title. Several tests
	 * compare against this same JSON string.
	 */
	private static final String WEB_PUSH = "{\"reqType\":3,\"pageId\":\"http://beta.app.example/img/lecture-1.png\",\"pushTitle\":\"育儿讲座\"}";

	@Test
	public void anOpenedNotificationStartsTheAppWhichOpensTheArticleOnceLoggedIn() {
		// The stored login lets the launcher go on to the main screen, as the later asserts
		// expect.
		saveLogin(PHONE, PASSWORD);
		// Type 1 with reqType 1 names an article. No app task is shadowed, so the receiver starts
		// the launcher rather than the article.
		jpush(com.calrevex.child.jpush.JPushReceiver.class, "{\"type\":1,\"reqType\":1,\"url\":\"http://beta.app.example/img/article-721.png\"}");
		Intent launcher = nextStarted();
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue(launcher.getBundleExtra("jpush") != null);

		// setup drives the launcher through create, start and resume, so it can forward the
		// "jpush" bundle to the main screen, which then opens the article by its url.
		Robolectric.buildActivity(StartActivity.class, launcher).setup();
		NewMainActivity main = next(NewMainActivity.class);
		assertTrue(main.getIntent().getBundleExtra("jpush") != null);
		HealthKnowledgeWebActivity article = next(HealthKnowledgeWebActivity.class);
		assertEquals("http://beta.app.example/img/article-721.png", article.getIntent().getStringExtra("url"));
	}

	@Test
	public void aSecondLinePushStartsTheAppOnceWhichOpensItsPage() {
		saveLogin(PHONE, PASSWORD);
		// Sent as a real broadcast, so every receiver registered for the action gets it. The null
		// check below requires that exactly one launcher start results.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, WEB_PUSH));
		idle();
		Intent launcher = nextStarted();
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		assertNull(nextStarted());

		// follow walks from the launcher to what it started. A reqType 3 push ends at the common
		// web screen, with the pageId as its url.
		Activity page = follow(open(StartActivity.class, launcher));
		assertTrue(page instanceof CommonWebActivity);
		assertEquals("http://beta.app.example/img/lecture-1.png", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void whileTheAppRunsANotificationOpensTheScreenItNamesAtOnce() {
		ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// One shadowed app task makes the app look already running. That switches the receivers
		// from starting the launcher to starting the named screen at once.
		shadowOf(manager).setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
		// the first line's receiver: an invitation (type 2), and an article it has no screen for (reqType 2)
		jpush(com.calrevex.child.jpush.JPushReceiver.class, "{\"type\":2}");
		assertEquals(InviteParentMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		jpush(com.calrevex.child.jpush.JPushReceiver.class, "{\"type\":1,\"reqType\":2,\"url\":\"x\"}");
		// For reqType 2 the first line's receiver starts nothing.
		assertNull(nextStarted());

		// the second line's receiver: a web page (reqType 3), and a screen of the app by its page id (reqType 2)
		jpush(com.calrevex.child.push.jpush.JPushReceiver.class, WEB_PUSH);
		Intent web = nextStarted();
		assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://beta.app.example/img/lecture-1.png", web.getStringExtra("url"));
		assertEquals("育儿讲座", web.getStringExtra("title"));
		// reqType 2 chooses the screen by its pageId, and the whole JSON is passed on unchanged as
		// "param".
		String campus = "{\"reqType\":2,\"pageId\":\"p_myse_17\"}";
		jpush(com.calrevex.child.push.jpush.JPushReceiver.class, campus);
		Intent screen = nextStarted();
		assertEquals("com.calrevex.child.activity.MyCampusActivity", screen.getComponent().getClassName());
		assertEquals(campus, screen.getStringExtra("param"));
	}

	@Test
	public void eachVendorsNotificationStartsTheAppWithThePush() throws JSONException {
		jpush(com.calrevex.child.push.jpush.JPushReceiver.class, WEB_PUSH);
		// The second line's receiver puts the raw JSON under the SDK's extra key, so an exact
		// string compare holds here.
		assertEquals(WEB_PUSH, launcherPush().getString(JPushInterface.EXTRA_EXTRA));

		MiPushMessage message = new MiPushMessage();
		// Each vendor route carries the push JSON under "customize". The app writes it again into
		// "allPushParams", so assertPush compares fields rather than strings.
		message.setExtra(Collections.singletonMap("customize", WEB_PUSH));
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
				.setClass(app(), XiaoMiMessageReceiver.class).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
		idle();
		assertPush(WEB_PUSH, launcherPush().getString("allPushParams"));

		HuaweiPushActivity huawei = open(HuaweiPushActivity.class, new Intent(app(), HuaweiPushActivity.class)
				.setData(Uri.parse("haiziguo://push?customize=" + Uri.encode(WEB_PUSH))));
		assertPush(WEB_PUSH, launcherPush().getString("allPushParams"));
		assertTrue(huawei.isFinishing());

		OppoInnerActivity oppo = open(OppoInnerActivity.class, new Intent(app(), OppoInnerActivity.class).putExtra("customize", WEB_PUSH));
		assertPush(WEB_PUSH, launcherPush().getString("allPushParams"));
		assertTrue(oppo.isFinishing());
	}

	@Test
	public void theDailyReminderSetAtTheLoginRemindsTheParentToSignIn() {
		// The login schedules the reminder asynchronously, so waitFor polls until an alarm exists.
		homeSecondLine();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		waitFor("the reminder to be set", () -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
		assertEquals(MyAlarmReceiver.class.getName(), shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());

		// Firing runs the saved pending intent. idle then lets MyAlarmReceiver post its
		// notification under the id read below.
		alarms.fireAlarm(reminder);
		idle();
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111212);
		// The text depends on the sign count: 0 gives the not-yet-signed message, and a count of
		// 3, for example, embeds 3 as the consecutive days.
		String expected = MyApplication.getSignCount() == 0 ? "今天还没有签到，快来签到领积分吧"
				: "您已连续签到" + MyApplication.getSignCount() + "天，今天别忘了签到哦";
		assertEquals(expected, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** The push SDK's broadcast of an opened notification, handed to a receiver of either line. */
	private static void jpush(Class<? extends BroadcastReceiver> receiver, String extra) {
		try {
			// The receiver is built with its no-arg constructor and onReceive is called directly,
			// so only this one receiver sees the intent, unlike a broadcast.
			receiver.getDeclaredConstructor().newInstance().onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
					.setClass(app(), receiver).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked, so test methods need no throws clause.
			throw new IllegalStateException(e);
		}
		// Runs the work the receiver posted, so nextStarted sees any activity it started.
		idle();
	}

	/** The push JSON as its fields (the app writes it again, with its slashes escaped). */
	private static void assertPush(String expected, String actual) throws JSONException {
		// Only reqType, pageId and pushTitle are compared, so any extra fields the app adds are
		// ignored. Parsing also makes escaped and plain slashes equal.
		JSONObject want = new JSONObject(expected);
		JSONObject have = new JSONObject(actual);
		assertEquals(want.getInt("reqType"), have.getInt("reqType"));
		assertEquals(want.getString("pageId"), have.getString("pageId"));
		assertEquals(want.getString("pushTitle"), have.getString("pushTitle"));
	}

	/** The push that the app's launcher was started with. */
	private static Bundle launcherPush() {
		// Consumes the next started intent, so each call must follow exactly one push.
		// getBundleExtra returns null when there is no "push" bundle, and the caller's getString
		// would then throw.
		Intent launcher = nextStarted();
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		return launcher.getBundleExtra("push");
	}

}

/*
 * Tests of the points screen, ToSignActivity, opened from the home screen's sign badge, where the
 * logged-in parent starts with 120 points and no sign-in today on the stub server. A sign-in adds
 * 5 points and puts the parent first in today's ranking, which opens from the rank text. The daily
 * reminder is an alarm set at login; fire() sends its PendingIntent by hand. A task's action
 * button opens a screen only while the task has points left to earn. The failure test stops the
 * backend and restarts it in finally, so later tests still have a server.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrevex.child.activity.HealthPlanActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.RankActivity;
import com.calrevex.child.activity.ToSignActivity;
import com.calrevex.child.widget.RefreshHeaderView;

import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import yuerhelper.com.R;

/** The daily sign-in from the home screen's badge, its points, tasks and the day's ranking. */
public class PointsTest extends ServiceTestBase {

	static ToSignActivity signInScreen() {
		NewHomeActivity home = login();
		ToSignActivity sign = (ToSignActivity) clickAndFollow(home, R.id.ll_signed);
		// The screen counts as loaded once the server's 120 points are shown, and the tests start
		// from there.
		waitFor("the points", () -> "120".equals(text(sign, R.id.tv_user_cents)));
		return sign;
	}

	@Test
	public void signingInEarnsThePointsAndPutsTheParentInTodaysRanking() {
		ToSignActivity sign = signInScreen();
		// 签到 means the parent has not signed in today.
		waitFor("the sign-in state", () -> "签到".equals(text(sign, R.id.tv_sign)));
		ListView dailyTasks = (ListView) sign.findViewById(R.id.nlv_daily_task);
		waitFor("the tasks", () -> dailyTasks.getCount() == 2);
		// The first daily task starts at no progress out of 25.
		assertEquals("0/25", text(row(dailyTasks, 0), R.id.i_task_tv_progress));

		click(sign.findViewById(R.id.ll_signed));
		// One sign-in earns 5 points: 120 + 5 = 125, a streak of one day, and first place in the
		// ranking.
		waitForToast("+5积分");
		waitFor("the new points", () -> "125".equals(text(sign, R.id.tv_user_cents)));
		waitFor("the sign-in state", () -> "已签到".equals(text(sign, R.id.tv_sign)));
		assertEquals("已连续签到1天", text(sign, R.id.tv_sign_tip));
		waitFor("the rank", () -> "1".equals(text(sign, R.id.tv_rank)));

		Activity rank = clickAndFollow(sign, R.id.tv_rank);
		assertTrue(rank instanceof RankActivity);
		ListView ranking = (ListView) rank.findViewById(R.id.lv_rank);
		// the header, then the parents who earned points today
		waitFor("the ranking", () -> ranking.getCount() == 2);
		// Row 0 is the header, so the parent is at row 1 with the day's 5 points; 5分 is the
		// parent's own total for today.
		assertEquals("李爸爸", text(row(ranking, 1), R.id.i_rank_tv_name));
		assertEquals("5", text(row(ranking, 1), R.id.i_rank_tv_points));
		assertEquals("5分", text(rank, R.id.tv_rank_points));
	}

	/** A ranking that can't be loaded ends its refresh: the header goes, and a pull can ask again. */
	@Test
	public void aRankingThatFailsToLoadEndsItsRefresh() {
		ToSignActivity sign = signInScreen();
		// Stopping the server makes every request fail; the finally restarts it even when an
		// assertion fails, because later tests use the same server.
		BackendServer.stop();
		try {
			Activity rank = clickAndFollow(sign, R.id.tv_rank);
			waitFor("the failure", () -> "网络连接失败，请检查网络".equals(lastToast()));
			ViewGroup refresh = (ViewGroup) rank.findViewById(R.id.linearlayout_refresh);
			// Every RefreshHeaderView among the refresh layout's children must be GONE once the
			// failure toast is shown.
			for (int i = 0; i < refresh.getChildCount(); i++) {
				if (refresh.getChildAt(i) instanceof RefreshHeaderView) {
					assertEquals(View.GONE, refresh.getChildAt(i).getVisibility());
				}
			}
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void theDailyReminderIsSetForTheEveningAndRemindsUnlessTurnedOff() {
		login();
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// The reminder is scheduled after login, so the test waits for it before reading it.
		waitFor("the reminder", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// It fires at 20:00 local time and repeats once a day.
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		fire(alarm);
		// Firing it on a day without a sign-in posts notification 111212 with the reminder text.
		assertEquals("今天还没有签到，快来签到领积分吧",
				shadowOf(shadowOf(notifications).getNotification(111212)).getContentText().toString());

		// Cleared so the next check counts only what the second firing posts.
		notifications.cancelAll();
		// the reminder's switch as the points screen would keep it
		app().getSharedPreferences("MyLog", Context.MODE_PRIVATE).edit().putBoolean("NOTll_signedIFY_STATUS", false).commit();
		// With the switch off, firing the same alarm posts nothing.
		fire(alarm);
		assertEquals(0, shadowOf(notifications).size());
	}

	private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		try {
			// Sends the alarm's PendingIntent as AlarmManager would; a cancelled intent fails the
			// test with its cause.
			alarm.operation.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		// The intent's work runs on the main looper, so the looper is drained before the caller
		// checks the notifications.
		idle();
	}

	@Test
	public void aTaskOpensItsScreenUntilAllItsPointsAreEarned() {
		// the profile task of the new-user guide has already earned its 20 points
		JsonObject done = new JsonObject();
		done.addProperty("userId", 1001);
		done.addProperty("taskName", "完善个人资料");
		done.addProperty("taskType", "profile");
		done.addProperty("points", 20);
		done.addProperty("createTime", "2024-09-02 10:00:00");
		// Seeding the 20-point profile record before the screen opens makes the guide task
		// complete, at 20/20.
		BackendServer.state().insert("pointDetails", done);
		ToSignActivity sign = signInScreen();
		ListView guideTasks = (ListView) sign.findViewById(R.id.nlv_new_task);
		ListView dailyTasks = (ListView) sign.findViewById(R.id.nlv_daily_task);
		waitFor("the tasks", () -> guideTasks.getCount() == 1 && dailyTasks.getCount() == 2);
		assertEquals("20/20", text(row(guideTasks, 0), R.id.i_task_tv_progress));

		click(row(guideTasks, 0).findViewById(R.id.i_task_tv_action));
		// A completed task's action starts nothing.
		assertNull(nextStarted());
		click(row(dailyTasks, 1).findViewById(R.id.i_task_tv_action));
		// The second daily task still has points to earn, so its action opens the health plan.
		assertEquals(HealthPlanActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theSignInAndRankingRulesAreTheServersOnes() {
		ToSignActivity sign = signInScreen();
		waitFor("the sign-in state", () -> "签到".equals(text(sign, R.id.tv_sign)));
		click(sign.findViewById(R.id.iv_rules));
		// The sign-in rule text comes from the server and is shown in the rule dialog.
		assertEquals("每天签到得5积分，连续签到7天再得20积分", text(lastDialog().findViewById(R.id.d_rule_tv_rule), R.id.d_rule_tv_rule));

		Activity rank = clickAndFollow(sign, R.id.tv_rank);
		// no points today, so no place in the ranking
		waitFor("the ranking", () -> "-".equals(text(rank, R.id.tv_user_rank_index)));
		// Only the header row is listed, because no parent earned points today.
		assertEquals(1, ((ListView) rank.findViewById(R.id.lv_rank)).getCount());
		click(rank.findViewById(R.id.activity_base_textview_right));
		// The right title button shows the ranking rule in the same rule dialog.
		assertEquals("按当天获得的积分排名", text(lastDialog().findViewById(R.id.d_rule_tv_rule), R.id.d_rule_tv_rule));
	}
}

/*
 * Tests the teacher's reminders: the newest shown on the reminder screen reached from the notice
 * list's menu, a comment on it, the older ones picked from the "more" list, and what the screens
 * show when the server has nothing. Records are removed from the stub server's arrays before a
 * load or a pull-down to reach the empty states. Comment checks go through the shared comment
 * helper, or through the comment dialog directly when its validation is the point.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.GrowUpEvaluateActivity;
import com.calrevex.child.activity.KindAlertActivity;
import com.calrevex.child.activity.KindMoreAlertActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** The teacher's reminders: the newest one from the notices' menu, a comment on it, and the older ones. */
public class ReminderTest extends SchoolTestBase {

	@Test
	public void aParentReadsTheNewestReminderCommentsAndOpensAnOlderOne() {
		// Tile 4 opens the notice list, whose menu leads to the reminder screen.
		Activity notices = openTile(4);
		click(notices.findViewById(R.id.activity_base_textview_menu));
		KindAlertActivity alert = (KindAlertActivity) AppHost.follow(notices);
		TextView title = (TextView) alert.findViewById(R.id.tv_alert_title);
		// The newest reminder loads asynchronously into the title, so the test waits for it.
		waitFor("the newest reminder", () -> "接种提醒".equals(title.getText().toString()));

		comment(alert.findViewById(R.id.tv_alert_discuss_count), (ViewGroup) alert.findViewById(R.id.lay_alert_discuss), "已准备好");
		// The discuss view doubles as the comment count and reads 1 after the single post.
		assertEquals("1", ((TextView) alert.findViewById(R.id.tv_alert_discuss_count)).getText().toString());
		// Comments on reminders are stored with type "3".
		assertEquals("3", held("comments").get(0).get("type").getAsString());

		click(alert.findViewById(R.id.btn_more));
		KindMoreAlertActivity more = (KindMoreAlertActivity) AppHost.follow(alert);
		ListView rows = rows(more, R.id.lv_more_list);
		waitFor("the reminders", () -> shows(rows, "带好水杯"));
		// Position 1 is the older reminder, and opening it shows it on the same reminder screen.
		rows.performItemClick(null, 1, 0);
		KindAlertActivity older = (KindAlertActivity) AppHost.follow(more);
		assertEquals("带好水杯", ((TextView) older.findViewById(R.id.tv_alert_title)).getText().toString());
	}

	@Test
	public void aPullDownThatFindsNoRemindersLeavesNoOldRowToTap() {
		startLoggedIn();
		KindMoreAlertActivity more = open(KindMoreAlertActivity.class);
		ListView rows = rows(more, R.id.lv_more_list);
		waitFor("the reminders", () -> shows(rows, "带好水杯"));
		// Index 1 is removed before index 0 so both removals stay in range: removing 0 first would
		// move the second item to index 0 and leave nothing at 1.
		BackendServer.state().array("reminders").remove(1);
		BackendServer.state().array("reminders").remove(0);
		((PullToRefreshListView) more.findViewById(R.id.lv_more_list)).startRefresh(0L);
		waitFor("the empty list", () -> "暂无数据".equals(lastToast()));
		// After the empty reload the adapter counts only header and footer views, so no row of the
		// old reminders remains to tap.
		assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getAdapter().getCount());
	}

	@Test
	public void aCommentWithoutContentIsNotKept() {
		startLoggedIn();
		KindAlertActivity alert = open(KindAlertActivity.class);
		waitFor("the newest reminder", () -> "接种提醒".equals(((TextView) alert.findViewById(R.id.tv_alert_title)).getText().toString()));
		// Tapping the comment count opens the comment dialog without the shared helper, so its
		// validation can be checked directly.
		click(alert.findViewById(R.id.tv_alert_discuss_count));
		Dialog dialog = lastDialog();
		// nothing typed: the dialog says so and sends nothing
		click(dialog.findViewById(R.id.dialog_submit_discuss_btn));
		// An empty box is refused in the dialog itself, which stays open and sends nothing.
		assertEquals("请输入评论内容", lastToast());
		assertTrue(dialog.isShowing());
		// only spaces: the server refuses, and its reason is shown
		((TextView) dialog.findViewById(R.id.dialog_edit_discuss_content)).setText("   ");
		click(dialog.findViewById(R.id.dialog_submit_discuss_btn));
		waitFor("the refusal", () -> "评论内容不能为空".equals(lastToast()));
		// After the refusal no comment view is added and the server holds no comment.
		assertEquals(0, ((ViewGroup) alert.findViewById(R.id.lay_alert_discuss)).getChildCount());
		assertTrue(held("comments").isEmpty());
	}

	@Test
	public void screensWithNothingToShowSaySo() {
		// The same removal order as above empties both reminders and growth archives before login.
		BackendServer.state().array("reminders").remove(1);
		BackendServer.state().array("reminders").remove(0);
		BackendServer.state().array("growthArchives").remove(1);
		BackendServer.state().array("growthArchives").remove(0);
		startLoggedIn();
		KindAlertActivity alert = open(KindAlertActivity.class);
		waitFor("the empty reminder", () -> "暂无提醒".equals(((TextView) alert.findViewById(R.id.tv_alert_title)).getText().toString()));
		// With no reminder there is nothing to comment on, so the comment count is hidden.
		assertEquals(View.GONE, alert.findViewById(R.id.tv_alert_discuss_count).getVisibility());

		GrowUpEvaluateActivity archive = open(GrowUpEvaluateActivity.class);
		waitFor("the empty archive", () -> "暂无数据".equals(lastToast()));
		// An empty archive shows a toast and hides the archive content.
		assertEquals(View.GONE, archive.findViewById(R.id.a_grow_up_content).getVisibility());
	}
}

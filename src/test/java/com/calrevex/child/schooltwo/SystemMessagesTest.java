/*
 * Tests the system messages screen against the stub's two seeded messages for the logged-in user.
 * list reaches the ListView inside the pull-to-refresh widget, and unreadDot builds a row through
 * the adapter to read its unread marker. Reading a message marks it read on the server, and the
 * result handed back to the list makes the row show as read. Paging loads ten at a time as the
 * scroll reaches the end.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.SystemInfoActivity;
import com.calrevex.child.activity.SystemInfoDetailActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** The system messages and their detail. */
public class SystemMessagesTest extends SchoolTwoTestBase {

	@Test
	public void anUnreadMessageOpensItsDetailAndTheListShowsItReadAfterwards() {
		homeSecondLine();
		SystemInfoActivity messages = open(SystemInfoActivity.class);
		ListView list = list(messages);
		// The list loads asynchronously, and the seed holds two messages for this user.
		waitFor("the messages", () -> list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, unreadDot(list, 0));

		// The listener only needs the position, so a null view is enough.
		list.performItemClick(null, 0, 0);
		SystemInfoDetailActivity detail = next(SystemInfoDetailActivity.class);
		assertTrue(((TextView) detail.findViewById(R.id.a_system_info_detail_tv_info)).getText().toString()
				.startsWith("您的孩子李小明已成功加入大一班。\n\n2024-10-09 08:00"));
		// The detail marks message 9621 read on the server and sets RESULT_OK, both
		// asynchronously, so the test waits for both.
		waitFor("the message to be marked read", () -> BackendServer.state().byId("systemMessages", 9621).get("isRead").getAsInt() == 1
				&& shadowOf(detail).getResultCode() == Activity.RESULT_OK);

		// Robolectric does not deliver activity results by itself, so the detail's result is
		// handed back to the list by hand.
		shadowOf(messages).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		waitFor("the list to show it read", () -> unreadDot(list, 0) == View.INVISIBLE);
	}

	@Test
	public void aMessageNamingAWebPageOpensIt() {
		homeSecondLine();
		SystemInfoActivity messages = open(SystemInfoActivity.class);
		ListView list = list(messages);
		waitFor("the messages", () -> list.getAdapter().getCount() == 2);
		// The second row's params name a web page.
		list.performItemClick(null, 1, 1);
		CommonWebActivity web = next(CommonWebActivity.class);
		assertEquals("http://beta.app.example/img/lecture-1.png", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void theListGrowsAPageOfTenAtTheEndUntilNoMoreCome() {
		homeSecondLine();
		for (int i = 0; i < 10; i++) {
			JsonObject message = new JsonObject();
			message.addProperty("userId", 1001);
			message.addProperty("title", "通知" + i);
			message.addProperty("content", "内容" + i);
			message.addProperty("isRead", 0);
			// i / 5 gives the day's last digit, 0 for i below 5 and 1 from 5 on, and the hour is 0
			// followed by i. For example, i = 7 gives day digit 1 and hour 07, so i = 9 is the
			// newest.
			message.addProperty("time", "2024-10-1" + i / 5 + " 0" + i + ":00");
			message.addProperty("params", "");
			BackendServer.state().insert("systemMessages", message);
		}
		SystemInfoActivity messages = open(SystemInfoActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.a_system_info_lv);
		ListView list = pull.getRefreshableView();
		// Twelve messages exist but only ten arrive, so the page size is ten.
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		// the newest first: the two seed messages are the oldest
		assertTrue(shows(list.getAdapter().getView(0, null, list), "通知9"));

		// First visible row 1 plus 9 visible rows reaches the total of 10, which is the end, so
		// the next page loads and adds the two seeded messages.
		pull.onScroll(list, 1, 9, 10);
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);
		assertTrue(shows(list.getAdapter().getView(11, null, list), "秋季育儿讲座"));

		// 3 plus 9 again reaches the total of 12. The server has nothing more, so a toast says so
		// and the count stays at 12.
		pull.onScroll(list, 3, 9, 12);
		waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()));
		assertEquals(12, list.getAdapter().getCount());
	}

	private static ListView list(SystemInfoActivity messages) {
		return ((PullToRefreshListView) messages.findViewById(R.id.a_system_info_lv)).getRefreshableView();
	}

	private static int unreadDot(ListView list, int row) {
		// Builds a fresh row view for the position each call, so the visibility reflects the
		// adapter's current data.
		return list.getAdapter().getView(row, null, list).findViewById(R.id.i_system_info_iv_unread).getVisibility();
	}
}

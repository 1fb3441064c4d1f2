/*
 * Drives the class-notice screens against the stub backend: the notice list reached from a home
 * tile, one notice with its picture and file attachments and a comment on it, the older
 * class-notice screen that picks another notice from its list, and the list's paging. Each test
 * reaches a screen, waits with waitFor until asynchronous loads have landed, and uses
 * AppHost.follow or the started intent to reach the next screen. Checks cover both what the
 * screens show and what the stub server holds afterwards. The tests rely on the data present
 * before they start: two notices, with id 601 the first row.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.KindClassInformActivity;
import com.calrevex.child.activity.LeaderInfoDetailActivity;
import com.calrevex.child.activity.LeaderInfoListActivity;
import com.calrevex.child.activity.LookUpImgActivity;
import com.calrevex.child.image.StorageDirs;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import yuerhelper.com.R;

/** The class notices: the list, a notice with its attachments, and a comment on it. */
public class NoticeTest extends SchoolTestBase {

	@Test
	public void aParentReadsANoticeOpensItsAttachmentsAndComments() throws Exception {
		// Tile index 4 is expected to open the notice list, and the cast fails the test if it
		// opens any other screen.
		LeaderInfoListActivity list = (LeaderInfoListActivity) openTile(4);
		ListView rows = rows(list, R.id.a_leader_publish_info_lv);
		// The rows load asynchronously, so the test polls until both titles are shown instead of
		// asserting at once.
		waitFor("the notices", () -> shows(rows, "秋季运动会通知") && shows(rows, "国庆放假通知"));

		// Position 0 is the first row, the notice whose title the detail screen must then show.
		rows.performItemClick(null, 0, 0);
		LeaderInfoDetailActivity detail = (LeaderInfoDetailActivity) AppHost.follow(list);
		TextView title = (TextView) detail.findViewById(R.id.a_leader_infos_detail_tv_title);
		waitFor("the notice", () -> "秋季运动会通知".equals(title.getText().toString()));
		ViewGroup attachments = (ViewGroup) detail.findViewById(R.id.a_leader_infos_detail_lay_attachments);
		// Exactly two attachment views: index 0 is the picture and index 1 the file, which the two
		// clicks below depend on.
		assertEquals(2, attachments.getChildCount());

		// the picture opens full screen, the file is downloaded
		click(attachments.getChildAt(0));
		// The picture is not fetched here; its URL is handed to the full-screen viewer in the
		// "path" extra.
		Intent picture = nextStarted();
		assertEquals(LookUpImgActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://beta.app.example/img/notice-601-route.png", picture.getStringExtra("path"));
		click(attachments.getChildAt(1));
		// The file is saved under its own name in the app's download directory, and the wait needs
		// both the file on disk and a toast starting with the completion text.
		File file = new File(StorageDirs.getDownloadDir(detail), "schedule.txt");
		waitFor("the download", () -> file.exists() && lastToast() != null && lastToast().startsWith("下载完成"));
		// Reading the bytes back as UTF-8 and finding a known line shows that the content arrived,
		// not just an empty file.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("9:00 开幕式"));

		// comment gets the view that opens comment entry, the container where posted comments
		// appear, and the text to post.
		comment(detail.findViewById(R.id.a_leader_infos_detail_tv_discuss),
				(ViewGroup) detail.findViewById(R.id.a_leader_infos_detail_vg_discuss), "一定准时到");
		assertEquals("评论成功", lastToast());
		// Taking index 0 as this comment means the comments store must start empty for this test.
		JsonObject comment = held("comments").get(0);
		assertEquals("601", comment.get("targetId").getAsString());
		assertEquals("爸爸", comment.get("identity").getAsString());
		// the notice now counts as read for this parent
		assertTrue(held("noticeReceipts").stream().anyMatch(r -> "601".equals(r.get("noticeId").getAsString())
				&& r.get("read").getAsBoolean()));
	}

	@Test
	public void theOlderClassNoticeScreenShowsTheNewestAndPicksAnotherFromItsList() {
		// This screen is opened straight after a login, not through a tile.
		startLoggedIn();
		KindClassInformActivity inform = open(KindClassInformActivity.class);
		TextView title = (TextView) inform.findViewById(R.id.tv_class_inform_title);
		waitFor("the newest class notice", () -> "秋季运动会通知".equals(title.getText().toString()));

		click(inform.findViewById(R.id.btn_more));
		Activity more = AppHost.follow(inform);
		ListView rows = rows(more, R.id.lv_more_list);
		// Two rows must be loaded; the click below picks position 1, the second notice.
		waitFor("the class notices", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		rows.performItemClick(null, 1, 0);
		// Robolectric does not pass results between activities by itself, so the result of the
		// picked row is delivered by hand: the request inform started, plus the code and intent
		// that more set.
		shadowOf(inform).receiveResult(shadowOf(inform).getNextStartedActivityForResult().intent,
				shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		// The new title is asserted without waiting, right after the result is delivered.
		assertEquals("国庆放假通知", title.getText().toString());
	}

	@Test
	public void theNoticeListLoadsFifteenAtATimeUntilNoneAreLeft() {
		// Fifteen more notices are added to the two already there, 17 in all, so a first page of
		// 15 leaves two for the second page.
		for (int day = 1; day <= 15; day++) {
			JsonObject notice = new JsonObject();
			notice.addProperty("kindId", 1);
			notice.addProperty("classId", 11);
			notice.addProperty("teacherId", 21);
			notice.addProperty("title", "八月通知" + day);
			notice.addProperty("content", "内容");
			// %02d pads the day to two digits, so day 5 gives 05.
			notice.addProperty("date", String.format("2024-08-%02d 09:00", day));
			BackendServer.state().insert("notices", notice);
		}
		startLoggedIn();
		LeaderInfoListActivity list = open(LeaderInfoListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.a_leader_publish_info_lv);
		// The rows are read from the ListView inside the pull-to-refresh wrapper.
		ListView rows = pull.getRefreshableView();
		waitFor("the first page", () -> rows.getAdapter().getCount() == 15);

		// scrolled to the end: the next page holds the two oldest
		pull.onScroll(rows, 1, 14, 15);
		waitFor("the second page", () -> rows.getAdapter().getCount() == 17);
		assertTrue(shows(rows, "八月通知1"));
		// At the end again (2 + 15 = 17); this request returns nothing, so the count stays at 17
		// and only a toast reports it.
		pull.onScroll(rows, 2, 15, 17);
		waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()));
		assertEquals(17, rows.getAdapter().getCount());

		// pulling down starts again from the first page
		pull.startRefresh(0L);
		// A pull-down reload drops the list back to the first 15 instead of adding to the 17.
		waitFor("the first page again", () -> rows.getAdapter().getCount() == 15);
	}
}

/*
 * Pages the timetable screen against the stub backend to check how ListCallback merges pages.
 * Scrolling to the end, pulling to refresh and emptying the store are tested in that order on one
 * screen. Each step waits on the adapter count, since the replies arrive later.
 */
package com.calrevex.child.util.request;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.TimetableListActivity;
import com.calrevex.child.bean.TimetableModel;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** ListCallback's paging of data.list, as the timetable of the second line of screens pages its courses. */
public class ListCallbackTest extends JobTestBase {

	@Test
	public void theFirstPageReplacesTheListLaterPagesAppendAndAnEmptyRefreshClearsIt() {
		// ten older weeks after the seed's two: the server's pages hold ten
		for (int day = 1; day <= 10; day++) {
			JsonObject syllabus = new JsonObject();
			syllabus.addProperty("classId", 11);
			syllabus.addProperty("name", "八月第" + day + "课");
			syllabus.addProperty("weekStart", String.format("2024-08-%02d", day));
			syllabus.addProperty("intro", "");
			syllabus.add("photos", new JsonArray());
			BackendServer.state().insert("syllabi", syllabus);
		}
		AppConfig.clearUser();
		// The screen reads childId and classId from AppConfig. Class 11 matches the inserted
		// syllabi.
		AppConfig.childId = "31";
		AppConfig.classId = "11";
		TimetableListActivity timetable = open(TimetableListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) timetable.findViewById(R.id.a_timetable_lv);
		ListView list = pull.getRefreshableView();
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);

		// With first 1, visible 9 and total 10, the last row is on screen (1 + 9 = 10), which asks
		// for the next page. The next page adds two rows, for 12.
		pull.onScroll(list, 1, 9, 10);
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);
		// The oldest inserted entry ends up last, at index 11, so a later page is appended rather
		// than replacing the list.
		assertEquals("八月第1课", ((TimetableModel) list.getAdapter().getItem(11)).albumName);
		// the page advanced to 3, which is empty
		pull.onScroll(list, 2, 10, 12);
		waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()));
		assertEquals(12, list.getAdapter().getCount());

		// A refresh goes back to page one, so the first page's ten rows replace all twelve. A seed
		// entry comes first again.
		pull.startRefresh(0L);
		waitFor("the first page again", () -> list.getAdapter().getCount() == 10);
		assertEquals("秋天的树叶", ((TimetableModel) list.getAdapter().getItem(0)).albumName);

		// Entries are removed from the server's own array in place, so the next reply has no rows.
		JsonArray held = BackendServer.state().array("syllabi");
		while (held.size() > 0) {
			held.remove(0);
		}
		pull.startRefresh(0L);
		// An empty first page clears the old rows instead of keeping them, and shows the empty
		// view.
		waitFor("the emptied list", () -> list.getAdapter().getCount() == 0);
		assertEquals("暂无数据", lastToast());
		assertEquals(View.VISIBLE, timetable.findViewById(R.id.a_timetable_empty_view).getVisibility());
	}
}

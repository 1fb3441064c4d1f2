/*
 * Drags a pull-to-refresh list on the timetable screen by fixed distances and checks which drags
 * refresh. After the seed's two rows load, entry 9662 is removed from the stub server, so a
 * refresh visibly drops to one row. A 10 pull down stays idle, and a 600 pull down refreshes with
 * type 1. A 600 pull up at the end loads more with type 2, and gets an empty page.
 */
package com.calrevex.child.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.TimetableListActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** The finger's pulls on a pull-to-refresh list, on the timetable of the second line of screens. */
public class PullToRefreshTest extends JobTestBase {

	@Test
	public void pullingDownPastTheHeaderRefreshesAShortPullSpringsBackAndPullingUpAsksForMore() {
		AppConfig.clearUser();
		AppConfig.childId = "31";
		AppConfig.classId = "11";
		TimetableListActivity timetable = open(TimetableListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) timetable.findViewById(R.id.a_timetable_lv);
		ListView list = pull.getRefreshableView();
		waitFor("the timetable", () -> list.getAdapter().getCount() == 2);
		// The entry is removed only after the first load has shown two rows, so the refreshed
		// count of 1 proves that a new reply was read.
		BackendServer.state().array("syllabi").remove(BackendServer.state().byId("syllabi", 9662));

		layOut(pull);
		drag(pull, 10);
		assertFalse(pull.isRefreshing());
		drag(pull, 600);
		assertTrue(pull.isRefreshing());
		assertEquals(1, pull.getRefreshType());
		waitFor("the refreshed timetable", () -> list.getAdapter().getCount() == 1 && !pull.isRefreshing());

		// the short list's end: a pull up asks for the next page, which is empty
		layOut(pull);
		drag(pull, -600);
		assertEquals(2, pull.getRefreshType());
		waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()) && !pull.isRefreshing());
		// The empty page appends nothing, so the single row remains.
		assertEquals(1, list.getAdapter().getCount());
	}
}

package com.calrevex.child.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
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
		assertEquals(1, list.getAdapter().getCount());
	}

	/** The skeleton layouts leave the list no height under the runner: it is laid out as a tall screen shows it. */
	private static void layOut(PullToRefreshListView pull) {
		pull.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 2000);
	}

	/** A finger put on the list, moved past the touch slop and then by the given distance, and lifted. */
	private static void drag(PullToRefreshListView pull, int distance) {
		int slop = ViewConfiguration.get(pull.getContext()).getScaledTouchSlop() + 5;
		int direction = distance > 0 ? 1 : -1;
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(pull, down, MotionEvent.ACTION_DOWN, x, y);
		touch(pull, down, MotionEvent.ACTION_MOVE, x, y + direction * slop);
		touch(pull, down, MotionEvent.ACTION_MOVE, x, y + direction * slop + distance);
		touch(pull, down, MotionEvent.ACTION_UP, x, y + direction * slop + distance);
	}

	private static void touch(PullToRefreshListView pull, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		pull.dispatchTouchEvent(event);
		event.recycle();
	}
}

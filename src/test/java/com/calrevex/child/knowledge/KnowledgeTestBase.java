package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.stub.AppHost;

import org.robolectric.RuntimeEnvironment;

/** The knowledge jobs' tests: lists, their rows and the screens a row opens. */
public abstract class KnowledgeTestBase extends JobTestBase {

	/** Clicks a tile of a first-line main tab (its view id is its index) and follows the screens it opens. */
	protected static Activity openFromTab(Activity main, Fragment tab, int tile) {
		// The tab's tile views use their index as view id, so the tile number doubles as the id to
		// look up.
		click(tab.getView().findViewById(tile));
		return AppHost.follow(main);
	}

	/** The count of rows the list's own adapter holds (0 while it has none). */
	protected static int rows(AdapterView<?> list) {
		Adapter adapter = adapter(list);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** A row of the list's own adapter (header views left out). */
	@SuppressWarnings("unchecked")
	protected static <T> T row(AdapterView<?> list, int position) {
		// The position counts from the first data row because header views are skipped, unlike in
		// tapRow.
		return (T) adapter(list).getItem(position);
	}

	/** Taps a row of the list as the user would (position counts the header views) and follows the screens it opens. */
	protected static Activity tapRow(Activity screen, AdapterView<?> list, int position) {
		// The view and the id both come from the list's own adapter and position, so header views
		// count here, as in a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		// Runs the work the click queued before the started screen is looked for.
		idle();
		return AppHost.follow(screen);
	}

	private static Adapter adapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// Unwraps the adapter a ListView puts around its data when header or footer views are
		// added.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Scrolls the list of a pull-to-refresh view to its end, which asks for the next page. */
	protected static void scrollToEnd(Activity screen, int id) {
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) screen.findViewById(id);
		AbsListView list = (AbsListView) pull.getRefreshableView();
		int count = list.getAdapter().getCount();
		// Reports rows 1 to count-1 as visible, so first plus visible equals total and the last
		// row counts as seen. For count 10: 1 + 9 = 10.
		pull.onScroll(list, 1, count - 1, count);
		idle();
	}

	/** The popup window shown last. */
	protected static PopupWindow lastPopup() {
		// Popups are recorded on the application, so this finds one whichever screen showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Asserts that the screen is a web page screen of that type, showing the url. */
	protected static void assertShowsPage(Activity screen, Class<? extends Activity> type, int webViewId, String url) {
		assertTrue(screen.getClass().getName(), type.isInstance(screen));
		assertEquals(url, shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl());
	}

	/** The list inside a pull-to-refresh view. */
	@SuppressWarnings("unchecked")
	protected static <T extends AdapterView<?>> T pulled(Activity screen, int id) {
		return (T) ((PullToRefreshBase<?>) screen.findViewById(id)).getRefreshableView();
	}
}

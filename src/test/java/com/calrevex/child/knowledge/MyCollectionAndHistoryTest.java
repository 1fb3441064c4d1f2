/*
 * Tests of the collection screen's two tabs and of the reading-history screen, each run after
 * loginSecondLine against the stub backend. Articles open HealthKnowledgeWebActivity at the
 * article's page. A collection is cancelled from the row's swipe menu, whose item withText finds
 * in the row's view tree, and a second open of the screen checks that the server dropped it. The
 * last test seeds ten extra reads so the history spans two pages, then pulls up once offline and
 * once online.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.BrowerHistoryActivity;
import com.calrevex.child.activity.HealthKnowledgeWebActivity;
import com.calrevex.child.activity.MyCollectionActivity;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.Service;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** My collected articles (second line) and service packs, and my reading history. */
public class MyCollectionAndHistoryTest extends KnowledgeTestBase {

	/** The view of a row that shows the text (the swipe menu's item among them). */
	private static View withText(View view, String text) {
		// Searches depth-first, the view itself before its children, and returns the first
		// TextView whose text matches exactly; visibility is not checked, so the swipe menu's
		// items are found like any other child.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing in the tree shows the text.
		return null;
	}

	@Test
	public void myCollectedArticleIsListedAndItsCollectionCancelledFromTheSwipeMenu() {
		loginSecondLine();
		Activity mine = open(MyCollectionActivity.class);
		ListView list = pulled(mine, R.id.a_my_collection_lv);
		waitFor("my articles", () -> rows(list) == 1);
		assertEquals("秋季幼儿饮食要点", KnowledgeTestBase.<Knowledge>row(list, 0).getTitle());
		// Tapping the row must open article 721's page in the web view.
		assertShowsPage(tapRow(mine, list, 0), HealthKnowledgeWebActivity.class,
				R.id.a_health_knowledge_content_wb, "http://beta.app.example/article/721.html");

		// A fresh row view from the adapter carries the swipe menu and its cancel item, so the
		// click reaches the listener the adapter bound.
		View row = list.getAdapter().getView(0, null, list);
		click(withText(row, mine.getString(R.string.cancel_collection)));
		waitFor("the cancelled collection", () -> rows(list) == 0);
		// With no rows left, the screen shows its no-data view.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.a_my_collection_no_data).getVisibility());

		// the server holds it no more
		Activity again = open(MyCollectionActivity.class);
		waitFor("the empty list", () -> again.getString(R.string.no_data).equals(lastToast()));
		assertEquals(View.VISIBLE, again.findViewById(R.id.a_my_collection_no_data).getVisibility());
	}

	@Test
	public void theServiceTabListsMyCollectedServicePacks() {
		loginSecondLine();
		Activity mine = open(MyCollectionActivity.class);
		ListView list = pulled(mine, R.id.a_my_collection_lv);
		waitFor("my articles", () -> rows(list) == 1);
		click(mine.findViewById(R.id.a_my_collection_tv_service));
		// The article tab also has one row, so only the check on the row's type tells that the
		// list switched to service packs; the adapter is checked for null while the tab switches.
		waitFor("my service packs", () -> list.getAdapter() != null && rows(list) == 1
				&& KnowledgeTestBase.<Object>row(list, 0) instanceof Service);
		assertEquals("儿童涂氟护齿", KnowledgeTestBase.<Service>row(list, 0).getTitle());
	}

	@Test
	public void myReadingHistoryListsTheArticlesIReadAndOpensThem() {
		loginSecondLine();
		Activity history = open(BrowerHistoryActivity.class);
		ListView list = pulled(history, R.id.a_health_knowledge_lv);
		waitFor("the history", () -> rows(list) == 1);
		assertEquals("预防手足口病", KnowledgeTestBase.<Knowledge>row(list, 0).getTitle());

		assertShowsPage(tapRow(history, list, 0), HealthKnowledgeWebActivity.class,
				R.id.a_health_knowledge_content_wb, "http://beta.app.example/article/722.html");
	}

	/** A pull-up made offline ends at once, and the next one, online again, brings the second page. */
	@Test
	public void aPullUpMadeOfflineEndsAndTheNextOneBringsTheSecondPage() {
		// Ten reads of article 721, at 08:00 to 08:09, join the one seeded read to make 11
		// entries: a full first page of 10 and a second page of one.
		for (int k = 0; k < 10; k++) {
			JsonObject read = new JsonObject();
			read.addProperty("userId", 1001);
			read.addProperty("articleId", 721);
			read.addProperty("time", "2024-09-01 08:0" + k + ":00");
			BackendServer.state().insert("knowledgeReads", read);
		}
		loginSecondLine();
		Activity history = open(BrowerHistoryActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.a_health_knowledge_lv);
		ListView list = pulled(history, R.id.a_health_knowledge_lv);
		waitFor("the first page", () -> rows(list) == 10);

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network info can be restored before the second pull.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		layOut(pull);
		// A drag of -600 pixels pulls up; offline, the pull must end at once instead of staying in
		// the refreshing state.
		drag(pull, -600);
		assertFalse(pull.isRefreshing());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		layOut(pull);
		drag(pull, -600);
		// Only this online pull loads page two, adding the single remaining read.
		waitFor("the second page", () -> rows(list) == 11);
	}
}

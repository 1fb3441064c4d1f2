/*
 * Tests the health-knowledge articles reached from the first line's home icon and the second
 * line's home tab, with the search screen, its history and results, the article web page, and the
 * category popup that filters the list. openKnowledge takes the first-line route; an article
 * inserted into the backend state before opening shows that the server's list, newest first, is
 * the one displayed.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.activity.HealthKnowledgeActivity;
import com.calrevex.child.activity.HealthKnowledgeSearchActivity;
import com.calrevex.child.activity.HealthKnowledgeSearchResultActivity;
import com.calrevex.child.activity.HealthKnowledgeWebActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.bean.Knowledge;

import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import yuerhelper.com.R;

/** The health knowledge articles, browsed, searched and read. */
public class HealthKnowledgeTest extends KnowledgeTestBase {

	/** Logged in on the first line; the home screen's knowledge icon (index 3) opens the article list. */
	private static Activity openKnowledge() {
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
		// Icon index 3 of the home fragment starts the article list.
		return openFromTab(main, home, 3);
	}

	@Test
	public void theHomeIconListsTheArticlesAndASearchOpensTheArticleFound() {
		// The copy of the first held article gets a new title and today's date, so the server now
		// returns 4 articles instead of the seed's 3.
		JsonObject today = held("articles").get(0).deepCopy();
		today.addProperty("title", "今日育儿要点");
		today.addProperty("date", LocalDate.now().toString());
		BackendServer.state().insert("articles", today);
		Activity knowledge = openKnowledge();
		assertTrue(knowledge instanceof HealthKnowledgeActivity);
		ListView articles = pulled(knowledge, R.id.a_health_knowledge_lv);
		// the server's list (newest first) replaces the one saved last time; today's article is dated today
		waitFor("the articles", () -> rows(articles) == 4
				&& "今日育儿要点".equals(KnowledgeTestBase.<Knowledge>row(articles, 0).getTitle()));
		// The view at getHeaderViewsCount is the first article row below the headers, and its date
		// is shown in the yyyy/MM/dd pattern.
		assertTrue(shows(articles.getAdapter().getView(articles.getHeaderViewsCount(), null, articles),
				LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));

		Activity search = clickAndFollow(knowledge, R.id.a_health_knowledge_search);
		assertTrue(search instanceof HealthKnowledgeSearchActivity);
		type(search, R.id.a_health_knowledge_edt_search, "辅食");
		// The keyword typed into the field is searched by the icon, which starts the result
		// screen.
		Activity result = clickAndFollow(search, R.id.a_health_knowledge_iv_search);
		assertTrue(result instanceof HealthKnowledgeSearchResultActivity);
		ListView found = pulled(result, R.id.a_health_knowledge_search_result_lv);
		waitFor("the search result", () -> rows(found) == 1);

		// the first row after the search header
		assertShowsPage(tapRow(result, found, 1), HealthKnowledgeWebActivity.class,
				R.id.a_health_knowledge_content_wb, "http://beta.app.example/article/723.html?u=1001");
	}

	@Test
	public void theSecondLineHomeTabListsTheArticlesAndOpensOne() {
		Activity home = loginSecondLine();
		ListView articles = pulled(home, R.id.f_health_service_lv);
		waitFor("the articles", () -> rows(articles) == 3
				&& "预防手足口病".equals(KnowledgeTestBase.<Knowledge>row(articles, 0).getTitle()));
		// Row 1 of the second-line list opens article 722, whose address carries no user
		// parameter, unlike the first line's.
		assertShowsPage(tapRow(home, articles, 1), HealthKnowledgeWebActivity.class,
				R.id.a_health_knowledge_content_wb, "http://beta.app.example/article/722.html");
	}

	@Test
	public void aSearchNeedsAKeywordAndOneThatMatchesNothingShowsTheEmptyResult() {
		Activity search = open(HealthKnowledgeSearchActivity.class);
		// With no keyword, the search icon only shows the error toast and starts no screen.
		click(search.findViewById(R.id.a_health_knowledge_iv_search));
		assertEquals(search.getString(R.string.error_input_keywords), lastToast());
		assertNull(nextStarted());

		type(search, R.id.a_health_knowledge_edt_search, "水痘");
		Activity result = clickAndFollow(search, R.id.a_health_knowledge_iv_search);
		// A keyword that matches nothing gives the no-data toast and makes the empty view visible.
		waitFor("the empty result", () -> result.getString(R.string.no_data).equals(lastToast()));
		assertEquals(View.VISIBLE, result.findViewById(R.id.a_health_knowledge_search_result_no_data).getVisibility());
		// the keyword heads the search history
		ListView history = (ListView) search.findViewById(R.id.a_health_knowledge_search_history_lv);
		// The search screen stays underneath the result screen, so its history list can still be
		// read afterwards.
		waitFor("the history", () -> rows(history) > 0
				&& "水痘".equals(KnowledgeTestBase.<HKSearchHistory>row(history, 0).getContent()));
	}

	@Test
	public void aChosenSubcategoryFiltersTheListAndItsEndHasNoMorePages() {
		Activity knowledge = openKnowledge();
		ListView articles = pulled(knowledge, R.id.a_health_knowledge_lv);
		waitFor("the articles", () -> rows(articles) == 3);

		click(knowledge.findViewById(R.id.a_health_knowledge_all_type));
		View types = lastPopup().getContentView();
		ListView parents = (ListView) types.findViewById(R.id.p_knowledge_type_lv_parent);
		ListView children = (ListView) types.findViewById(R.id.p_knowledge_type_lv_child);
		// row 0 is "all"; the categories came from getClass.do at the main screen's start
		assertEquals(3, rows(parents));
		// Position 1 is the first real category; its two subcategories fill the child list, and
		// picking the second one filters the articles down to one.
		parents.performItemClick(null, 1, 1);
		assertEquals(2, rows(children));
		children.performItemClick(null, 1, 1);
		waitFor("the subcategory's articles", () -> rows(articles) == 1);
		assertEquals("宝宝辅食添加顺序", KnowledgeTestBase.<Knowledge>row(articles, 0).getTitle());

		// Scrolling to the end asks for another page; the no-more-data toast shows there is none,
		// and the single row stays.
		scrollToEnd(knowledge, R.id.a_health_knowledge_lv);
		waitFor("the end of the list", () -> knowledge.getString(R.string.no_more_data).equals(lastToast()));
		assertEquals(1, rows(articles));
	}
}

/*
 * Robolectric tests of the hot-question screen. Each opens it through the behaviour-tracking menu
 * and waits for the stub server's three seeded questions, then drives answer playback, the
 * header's filters, paging and the offline cache. The @Before resets the static AppConfig ids and
 * empties the two caches, because those outlive a single test. Playback is observed through the
 * shadow of the screen's private media player. Each answer's audio must first be registered with
 * answer(), since Robolectric's shadow player refuses a data source it has no media info for.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.activity.BehaviorTrackingActivity;
import com.calrevex.child.activity.HotQuestionActivity;
import com.calrevex.child.bean.OnlineQuestion;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.CacheManager;
import com.calrevex.child.util.QuestionCacheManager;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuerhelper.com.R;

/** The hot questions (getHotquestion.do, the unfiltered pages kept in ONLINE_QUESTION) and their audio answers. */
public class HotQuestionTest extends KnowledgeTestBase {
	/**
	 * The seeded question texts in the order the unfiltered first page lists them; the offline
	 * test compares the kept page with this same list.
	 */
	private static final List<String> SEEDED = Arrays.asList("入园体检要空腹吗？", "孩子多久测一次身高体重？", "入园前要补种疫苗吗？");

	@Before
	public void theSeedsChildWithNothingCached() {
		// AppConfig's ids are static and live as long as the JVM, so each test sets them again
		// instead of relying on the order the tests run in.
		AppConfig.kindId = "1";
		AppConfig.childId = "31";
		AppConfig.userId = "1001";
		// the caches' database session is JVM-wide; a fresh install has none of these
		CacheManager.getInstance().deleteConfigs("p_heal_60");
		QuestionCacheManager.getInstance().deleteQuestions("p_heal_q1");
	}

	/** The school's behaviour-tracking menus (a menu of My campus) lead to the hot questions (page p_heal_q1). */
	private static HotQuestionActivity openHotQuestions() {
		BehaviorTrackingActivity tracking = open(BehaviorTrackingActivity.class);
		ListView menus = (ListView) tracking.findViewById(R.id.a_behavior_track_lv);
		// The menus load after the screen opens; clicking before both rows exist would leave no
		// position 1 to click.
		waitFor("the tracking menus", () -> rows(menus) == 2);
		shadowOf(menus).performItemClick(1);
		// follow returns the activity the click started; the cast fails at once if the second menu
		// leads to another screen.
		return (HotQuestionActivity) AppHost.follow(tracking);
	}

	private static List<String> questions(ListView list) {
		List<String> texts = new ArrayList<>();
		// Collects each row's question text in list order, so a whole ordering can be checked with
		// one equals, as the filter tests do.
		for (int k = 0; k < rows(list); k++) {
			texts.add(KnowledgeTestBase.<OnlineQuestion>row(list, k).getQuesDes());
		}
		return texts;
	}

	/** The play tag of a row (position 0 of the list is the filter header). */
	private static View playTag(ListView list, int row) {
		// convertView is null, so each call inflates a new row view that the adapter binds from
		// its current state. isSelected then shows the playing row as the adapter sees it, and a
		// click on the view goes through the listener the adapter set. Row 0 of the data sits at
		// position 1, after the header.
		return list.getAdapter().getView(row + 1, null, list).findViewById(R.id.i_question_tv_play);
	}

	private static ShadowMediaPlayer player(HotQuestionActivity screen) {
		// mediaPlayer is the activity's private field, read by reflection; renaming it breaks
		// every playback assertion at run time, not at compile time.
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer"));
	}

	private static DataSource answer(int quesId, int millis) {
		// For quesId 4101 the source is .../answers/4101.wav; the screen must build the same URL
		// for the data-source assertions to pass.
		DataSource source = DataSource.toDataSource("http://beta.app.example/answers/" + quesId + ".wav");
		// MediaInfo(millis, 0) gives the duration and no preparation delay. A tap therefore
		// reaches STARTED at once, and playback completes after millis of main-looper time.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
		return source;
	}

	/** Picks an option of a filter of the header (disease, time or price). */
	private static void choose(ListView list, int filter, int option) {
		// The header is adapter position 0; clicking a filter in a freshly built header opens that
		// filter's popup, and all three popups use the same list id.
		click(list.getAdapter().getView(0, null, list).findViewById(filter));
		((ListView) lastPopup().getContentView().findViewById(R.id.p_examination_chose_lv_time)).performItemClick(null, option, option);
		// Runs the main looper so the item click's handlers run before the caller waits for the
		// result.
		idle();
	}

	@Test
	public void theTrackingMenuListsTheServersQuestionsAndATapPlaysTheAnswer() {
		HotQuestionActivity hot = openHotQuestions();
		ListView list = pulled(hot, R.id.a_hot_question_lv);
		waitFor("the questions", () -> SEEDED.equals(questions(list)));

		// 4101 is the first seeded question's id, so tapping row 0 must set this source.
		DataSource first = answer(4101, 2000);
		click(playTag(list, 0));
		assertEquals(ShadowMediaPlayer.State.STARTED, player(hot).getState());
		assertEquals(first, player(hot).getDataSource());
		assertTrue(playTag(list, 0).isSelected());
	}

	@Test
	public void aSecondTapPausesAnotherAnswerTakesOverAndTheEndClearsThePlayingRow() {
		HotQuestionActivity hot = openHotQuestions();
		ListView list = pulled(hot, R.id.a_hot_question_lv);
		waitFor("the questions", () -> rows(list) == 3);
		// Both answers are registered before any tap, because row 1's source is set only later, on
		// the switch.
		answer(4101, 2000);
		DataSource second = answer(4102, 1000);

		click(playTag(list, 0));
		// A second tap on the playing row pauses it and clears the row's selection.
		click(playTag(list, 0));
		assertEquals(ShadowMediaPlayer.State.PAUSED, player(hot).getState());
		assertFalse(playTag(list, 0).isSelected());

		click(playTag(list, 0));
		// Tapping another row while row 0 plays switches the player to 4102's source and moves the
		// selection to row 1.
		click(playTag(list, 1));
		assertEquals(second, player(hot).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player(hot).getState());
		assertFalse(playTag(list, 0).isSelected());
		assertTrue(playTag(list, 1).isSelected());

		// The second answer lasts 1000 ms, so one second of main-looper time takes it to its end;
		// the completion must then clear row 1's selection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player(hot).getState());
		assertFalse(playTag(list, 1).isSelected());
	}

	@Test
	public void theFiltersAskTheServerForTheirTypeAndOrderAndAnEmptyTypeShowsTheEmptyView() {
		HotQuestionActivity hot = openHotQuestions();
		ListView list = pulled(hot, R.id.a_hot_question_lv);
		waitFor("the questions", () -> rows(list) == 3);

		// Option 1 of the time filter sorts newest first, and its label replaces the header's time
		// text.
		choose(list, R.id.v_question_order_by_time, 1);
		assertEquals("最近时间", text(list.getAdapter().getView(0, null, list), R.id.v_question_order_by_tv_time));
		waitFor("the newest first", () -> Arrays.asList("孩子多久测一次身高体重？", "入园体检要空腹吗？", "入园前要补种疫苗吗？").equals(questions(list)));
		choose(list, R.id.v_question_order_by_disease, 1);
		// Option 1 of the disease filter keeps two of the three questions.
		waitFor("the type's questions", () -> Arrays.asList("入园体检要空腹吗？", "入园前要补种疫苗吗？").equals(questions(list)));
		// the type stays chosen while the order changes: most listened first
		choose(list, R.id.v_question_order_by_price, 1);
		waitFor("the most listened", () -> Arrays.asList("入园前要补种疫苗吗？", "入园体检要空腹吗？").equals(questions(list)));

		// Option 3 of the disease filter has no questions on the server. The toast, zero rows and
		// the header's no-data view must all appear; the header stays because it is position 0,
		// not a row.
		choose(list, R.id.v_question_order_by_disease, 3);
		waitFor("the empty page", () -> hot.getString(R.string.no_data).equals(lastToast()));
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.v_question_head_no_data).getVisibility());
	}

	@Test
	public void laterPagesAppendTheEndKeepsTheRowsAndARefreshReplacesThemWithTheFirstPage() {
		// The server state is changed before the screen opens, so its first request already sees
		// 11 questions: the three seeded plus eight copies.
		JsonArray seeded = BackendServer.state().array("hotQuestions");
		for (int k = 0; k < 8; k++) {
			// Each copy clones the second seeded question so its other fields stay valid, and gets
			// its own quesId 4110..4117 and text 问题0..问题7.
			JsonObject more = seeded.get(1).getAsJsonObject().deepCopy();
			more.addProperty("quesId", 4110 + k);
			more.addProperty("quesDes", "问题" + k);
			seeded.add(more);
		}
		HotQuestionActivity hot = openHotQuestions();
		ListView list = pulled(hot, R.id.a_hot_question_lv);
		// Pages hold 10 rows here. The 11 questions give a full first page and a second page with
		// only the last copy, 问题7, at index 10.
		waitFor("the first page", () -> rows(list) == 10);

		scrollToEnd(hot, R.id.a_hot_question_lv);
		waitFor("the second page", () -> rows(list) == 11);
		assertEquals(SEEDED.get(0), questions(list).get(0));
		assertEquals("问题7", questions(list).get(10));

		scrollToEnd(hot, R.id.a_hot_question_lv);
		// A pull past the last page must toast no_more_data and leave the 11 rows as they are.
		waitFor("the end", () -> hot.getString(R.string.no_more_data).equals(lastToast()));
		assertEquals(11, rows(list));

		((PullToRefreshBase<?>) hot.findViewById(R.id.a_hot_question_lv)).startRefresh(0L);
		// A refresh reloads page one and replaces the 11 rows with its 10 instead of appending
		// them.
		waitFor("the first page again", () -> rows(list) == 10);
	}

	@Test
	public void theUnfilteredFirstPageIsKeptAndShownOfflineAFilteredOneIsNot() {
		HotQuestionActivity hot = openHotQuestions();
		ListView list = pulled(hot, R.id.a_hot_question_lv);
		waitFor("the questions", () -> rows(list) == 3);
		// Filtering by type 2 loads a one-row page, which must not overwrite the kept unfiltered
		// page.
		choose(list, R.id.v_question_order_by_disease, 2);
		waitFor("the type's questions", () -> rows(list) == 1);

		// With no active network, the new screen can only show what the cache kept.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HotQuestionActivity offline = open(HotQuestionActivity.class);
		ListView kept = pulled(offline, R.id.a_hot_question_lv);
		// The offline screen must show the three seeded questions, not the one-row filtered page
		// loaded last.
		waitFor("the kept questions", () -> SEEDED.equals(questions(kept)));
	}
}

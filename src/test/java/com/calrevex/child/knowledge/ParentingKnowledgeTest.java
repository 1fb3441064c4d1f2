/*
 * Exercises the kindergarten parenting-knowledge screens reached from the main screen's
 * interaction tab: the teachers' guidance list and detail, the parent-child games grid and detail,
 * the collection list, and a detail variant opened directly by intent. Tests move between screens
 * with clickAndFollow and tapRow. They wait on shown text or a toast before asserting, because the
 * content arrives from the backend after a screen opens. Several tests write the static
 * UserSession fields directly to choose the login and binding state that the screens check.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.KindMyCollectionActivity;
import com.calrevex.child.activity.KindParentChildGameActivity;
import com.calrevex.child.activity.KindParentChildGameDetailActivity;
import com.calrevex.child.activity.KindTeacherLeadActivity;
import com.calrevex.child.activity.KindTeacherLeadDetailActivity;
import com.calrevex.child.activity.KindYangyuActivity;
import com.calrevex.child.activity.KindYangyuDetailActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.data.UserSession;

import org.junit.Test;

import yuerhelper.com.R;

/** The teachers' guidance, picture books, manual and games, and my collection. */
public class ParentingKnowledgeTest extends KnowledgeTestBase {

	/** Logged in; the interaction tab's parenting tile (index 2) opens the parenting knowledge menu. */
	private static Activity openParenting() {
		// The cast requires the logged-in start screen to be NewMainActivity; any other screen
		// fails here with a ClassCastException.
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		// the second tab view (id 1) is the interaction tab
		click(main.findViewById(1));
		// This lookup must follow the tab click, because it takes whatever fragment the content
		// container holds at that moment.
		Fragment interaction = main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
		Activity parenting = openFromTab(main, interaction, 2);
		assertTrue(parenting instanceof KindYangyuActivity);
		return parenting;
	}

	/** Comments through the dialog that the comment count opens. */
	private static void comment(Activity screen, int countId, String words) {
		// Tapping the comment count opens the dialog. The dialog is taken to be the last one
		// shown, so no other dialog may appear in between.
		click(screen.findViewById(countId));
		Dialog dialog = lastDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_discuss_content)).setText(words);
		click(dialog.findViewById(R.id.dialog_submit_discuss_btn));
		// Success is judged only by the discuss-success toast; the callers then check the count
		// and the comment list themselves.
		waitFor("the comment", () -> screen.getString(R.string.discuss_success).equals(lastToast()));
	}

	@Test
	public void aTeachersGuidanceArticleIsReadCollectedAndCommented() {
		Activity parenting = openParenting();
		Activity lead = clickAndFollow(parenting, R.id.lay_teacher_lead);
		assertTrue(lead instanceof KindTeacherLeadActivity);
		ListView guides = pulled(lead, R.id.lv_teacher_lead);
		// Two rows are expected. The first is the article that is opened, collected and later
		// found again in the collection.
		waitFor("the guidance", () -> rows(guides) == 2);
		assertEquals("如何培养孩子的阅读习惯", KnowledgeTestBase.<KindParentKnowledge>row(guides, 0).title);

		Activity detail = tapRow(lead, guides, 0);
		assertTrue(detail instanceof KindTeacherLeadDetailActivity);
		waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(text(detail, R.id.tv_teacher_lead_title)));
		// The content is compared after trim, so only whitespace around the shown text is
		// tolerated.
		assertEquals("每天固定二十分钟亲子阅读时间，让孩子自己挑选喜欢的绘本。", text(detail, R.id.tv_teacher_lead_content).trim());

		click(detail.findViewById(R.id.tv_collection));
		waitFor("the collection", () -> detail.getString(R.string.collect_success).equals(lastToast()));
		// Once collected, the label switches to the already-collected string and the view is
		// disabled. The next article below must bring both back.
		assertEquals(detail.getString(R.string.already_collection), text(detail, R.id.tv_collection));
		assertFalse(detail.findViewById(R.id.tv_collection).isEnabled());

		comment(detail, R.id.tv_teacher_knowledge_discuss_count, "谢谢老师");
		assertEquals("1", text(detail, R.id.tv_teacher_knowledge_discuss_count));
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.lay_teacher_knowledge_discuss);
		String shown = ((TextView) comments.getChildAt(0).findViewById(R.id.tv_list_item_discuss_content)).getText().toString();
		// endsWith checks the relation and the words and leaves whatever precedes them in the row
		// unchecked.
		assertTrue(shown, shown.endsWith("爸爸:谢谢老师"));
		// 下一篇 shows that article's own state: not collected, no comments
		click(detail.findViewById(R.id.btn_next));
		waitFor("the next article", () -> "入园焦虑怎么办".equals(text(detail, R.id.tv_teacher_lead_title)));
		assertEquals("收藏", text(detail, R.id.tv_collection));
		assertTrue(detail.findViewById(R.id.tv_collection).isEnabled());
		// The same comments container, fetched before moving on, is checked again: stepping to the
		// next article refills the same detail views rather than opening a new screen.
		assertEquals(0, comments.getChildCount());
		assertEquals("0", text(detail, R.id.tv_teacher_knowledge_discuss_count));

		// opened again from my collection, the article offers no previous or next article
		Activity mine = clickAndFollow(parenting, R.id.lay_my_collection);
		ListView collected = pulled(mine, R.id.lv_more_list);
		// Two rows are expected, and row 0 must be the guidance article collected above.
		waitFor("my collection", () -> rows(collected) == 2);
		Activity collectedDetail = tapRow(mine, collected, 0);
		waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(text(collectedDetail, R.id.tv_teacher_lead_title)));
		// The whole decor view is scanned, so the next-article label must be absent anywhere in
		// the window, not just hidden on one button.
		assertFalse(texts(collectedDetail.getWindow().getDecorView()).contains("下一篇"));
	}

	@Test
	public void aParentChildGameIsOpenedCollectedAndThenListedInMyCollection() {
		Activity parenting = openParenting();
		Activity games = clickAndFollow(parenting, R.id.lay_parent_child_game);
		assertTrue(games instanceof KindParentChildGameActivity);
		GridView grid = pulled(games, R.id.gv_parent_child_game);
		// Two games are expected in the grid; the first is the one opened and collected below.
		waitFor("the games", () -> rows(grid) == 2);
		assertEquals("抢椅子", KnowledgeTestBase.<KindParentKnowledge>row(grid, 0).title);

		Activity game = tapRow(games, grid, 0);
		assertTrue(game instanceof KindParentChildGameDetailActivity);
		waitFor("the game", () -> "抢椅子".equals(text(game, R.id.a_game_detail_tv_title)));
		assertEquals("准备比人数少一把的椅子，音乐停时抢坐。", text(game, R.id.a_game_detail_tv_content1));
		// its second text, and its two pictures in the pager with a dot each
		assertTrue(shows(game.getWindow().getDecorView(), "没抢到椅子的人出局，每轮撤掉一把椅子。"));
		// The pager's page count and the number of dots both equal the game's two pictures, so the
		// two must stay in step.
		assertEquals(2, ((ViewPager) game.findViewById(R.id.a_game_detail_vp_pic)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) game.findViewById(R.id.a_game_detail_lay_point)).getChildCount());
		click(game.findViewById(R.id.a_game_detail_lay_collection));
		waitFor("the collection", () -> game.getString(R.string.collect_success).equals(lastToast()));
		assertEquals(game.getString(R.string.already_collection), text(game, R.id.a_game_detail_tv_collection));

		// The collection is opened from the parenting screen, which is still available after the
		// game detail was followed.
		Activity mine = clickAndFollow(parenting, R.id.lay_my_collection);
		assertTrue(mine instanceof KindMyCollectionActivity);
		ListView collected = pulled(mine, R.id.lv_more_list);
		waitFor("my collection", () -> rows(collected) == 2);
		// the newest collection first, then the picture book of the seed
		assertEquals("抢椅子", KnowledgeTestBase.<KindParentKnowledge>row(collected, 0).title);
		assertEquals("猜猜我有多爱你", KnowledgeTestBase.<KindParentKnowledge>row(collected, 1).title);
		// The seeded picture book opens in the same game detail activity as the games.
		Activity book = tapRow(mine, collected, 1);
		assertTrue(book instanceof KindParentChildGameDetailActivity);
		waitFor("the book", () -> "猜猜我有多爱你".equals(text(book, R.id.a_game_detail_tv_title)));
	}

	@Test
	public void theGuidanceVariantScreenStepsToTheNextArticleUntilTheLast() {
		// The intent carries the starting id, its position 0 in pregnancyIds, and the ordered ids
		// that the next button steps through. With two ids, the first press moves to 3302 at
		// position 1, and the second press has no successor.
		Intent intent = new Intent(app(), KindYangyuDetailActivity.class).putExtra("pregnancyKnowledgeId", "3301")
				.putExtra("position", 0).putExtra("pregnancyIds", new String[] {"3301", "3302"});
		Activity detail = open(KindYangyuDetailActivity.class, intent);
		waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(text(detail, R.id.tv_know_title)));
		assertEquals("每天固定二十分钟亲子阅读时间，让孩子自己挑选喜欢的绘本。", text(detail, R.id.tv_know_des));
		click(detail.findViewById(R.id.btn_yydetail_next));
		waitFor("the next article", () -> "入园焦虑怎么办".equals(text(detail, R.id.tv_know_title)));
		click(detail.findViewById(R.id.btn_yydetail_next));
		// This assertion follows the click directly, so the last-article toast must appear without
		// waiting for the backend.
		assertEquals(detail.getString(R.string.is_last_knowledge), lastToast());
	}

	@Test
	public void theGuidanceNeedsALoginAndABindingAndTheDetailStopsAtTheFirstArticle() {
		// A null userId means logged out. The guidance tile then shows a dialog instead of opening
		// the list.
		UserSession.userId = null;
		Activity parenting = open(KindYangyuActivity.class);
		click(parenting.findViewById(R.id.lay_teacher_lead));
		assertTrue(lastDialog().isShowing());
		UserSession.userId = "1001";
		// With bindStatus 1, the tile gives the apply-bind toast and starts nothing; with
		// bindStatus 2 below, it opens the guidance list.
		UserSession.bindStatus = 1;
		click(parenting.findViewById(R.id.lay_teacher_lead));
		assertEquals(parenting.getString(R.string.apply_bind_info), lastToast());
		assertNull(nextStarted());

		UserSession.bindStatus = 2;
		Activity lead = clickAndFollow(parenting, R.id.lay_teacher_lead);
		ListView guides = pulled(lead, R.id.lv_teacher_lead);
		waitFor("the guidance", () -> rows(guides) == 2);
		Activity detail = tapRow(lead, guides, 0);
		waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(text(detail, R.id.tv_teacher_lead_title)));
		// At the first article the previous button only raises a toast, and the next button still
		// moves forward.
		click(detail.findViewById(R.id.btn_last));
		assertEquals(detail.getString(R.string.is_first_one), lastToast());
		click(detail.findViewById(R.id.btn_next));
		waitFor("the next article", () -> "入园焦虑怎么办".equals(text(detail, R.id.tv_teacher_lead_title)));
	}

	@Test
	public void anEmptyCommentIsNotSentAndACollectedGameIsNotCollectedTwice() {
		// The user must be the seed's parent for the picture book to show as already collected.
		UserSession.userId = "1001";
		Intent intent = new Intent(app(), KindParentChildGameDetailActivity.class).putExtra("knowledgeId", "3401")
				.putExtra("typeId", 2).putExtra("title", R.string.picture_book_recommend);
		Activity book = open(KindParentChildGameDetailActivity.class, intent);
		// the seed's parent collected this picture book already
		waitFor("the book", () -> "猜猜我有多爱你".equals(text(book, R.id.a_game_detail_tv_title)));
		assertEquals(book.getString(R.string.already_collection), text(book, R.id.a_game_detail_tv_collection));
		click(book.findViewById(R.id.a_game_detail_lay_collection));
		// A tap on an already-collected item gives its own toast rather than the collect-success
		// one.
		assertEquals(book.getString(R.string.have_collectioned_at_sometime), lastToast());

		click(book.findViewById(R.id.a_game_detail_tv_discuss_count));
		Dialog dialog = lastDialog();
		// Submitting with the edit text left empty gives the error toast and leaves the dialog
		// open, and the count stays 0.
		click(dialog.findViewById(R.id.dialog_submit_discuss_btn));
		assertEquals(book.getString(R.string.error_discuss), lastToast());
		assertTrue(dialog.isShowing());
		assertEquals("0", text(book, R.id.a_game_detail_tv_discuss_count));
	}
}

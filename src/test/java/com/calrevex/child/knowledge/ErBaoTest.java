/*
 * Walks the ErBao knowledge library: categories, an article with its parts, a doctor's video list,
 * the praise toggle on a video and the doctor's profile, plus the library search. A user id is set
 * before each test so that praise is sent; the last test clears it to show the bind dialog
 * instead. Clicks inside list rows go through clickInRow, which builds the row from the adapter so
 * the click reaches the row's own video.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.erbao.activity.ErBaoDetailActivity;
import com.calrevex.child.erbao.activity.ErBaoDoctorInfoActivity;
import com.calrevex.child.erbao.activity.ErBaoMainActivity;
import com.calrevex.child.erbao.activity.ErBaoSearchResultActivity;
import com.calrevex.child.erbao.activity.ErBaoTypeActivity;
import com.calrevex.child.erbao.activity.ErBaoVideoListActivity;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.erbao.bean.ErbaoVideo;
import com.calrevex.stub.AppHost;

import org.junit.Before;
import org.junit.Test;

import yuerhelper.com.R;

/** The ErBao knowledge library, its expert videos and their praise. */
public class ErBaoTest extends KnowledgeTestBase {

	@Before
	public void loggedIn() {
		// UserSession.userId is static and shared across tests, so each test starts from a
		// logged-in id again.
		UserSession.userId = "1001";
	}

	/** Clicks a view of a row as the adapter makes it (the praise and doctor views hold the row's video). */
	private static void clickInRow(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, bound to the current data at
		// that position.
		View row = list.getAdapter().getView(position, null, list);
		click(row.findViewById(id));
	}

	@Test
	public void aCategoryLeadsToAnArticleItsExpertVideoAndTheExpert() {
		ErBaoMainActivity main = open(ErBaoMainActivity.class);
		ListView all = pulled(main, R.id.a_erbao_content_lv);
		// The main screen lists both seeded entries before the category is opened.
		waitFor("the library", () -> rows(all) == 2);

		Activity type = clickAndFollow(main, R.id.a_erbao_type_3);
		assertTrue(type instanceof ErBaoTypeActivity);
		ListView diseases = pulled(type, R.id.a_erbao_content_lv);
		waitFor("the category", () -> rows(diseases) == 1);
		assertEquals("宝宝发烧怎么办", KnowledgeTestBase.<ErbaoContent>row(diseases, 0).title);

		Activity detail = tapRow(type, diseases, 0);
		assertTrue(detail instanceof ErBaoDetailActivity);
		waitFor("the article", () -> "宝宝发烧怎么办".equals(text(detail, R.id.a_erbao_content_tv_title)));
		ViewGroup parts = (ViewGroup) detail.findViewById(R.id.a_erbao_content_vg_content);
		// two paragraphs and the picture between them
		assertEquals(3, parts.getChildCount());
		// The article's count view reads "1" for this seeded article.
		assertEquals("1", text(detail, R.id.a_erbao_content_tv_num));

		Activity videos = clickAndFollow(detail, R.id.a_erbao_content_vg_video);
		assertTrue(videos instanceof ErBaoVideoListActivity);
		ListView list = pulled(videos, R.id.a_erbao_video_lv);
		waitFor("the videos", () -> rows(list) == 1);
		assertEquals("发烧的家庭护理", KnowledgeTestBase.<ErbaoVideo>row(list, 0).title);

		clickInRow(list, 0, R.id.i_erbao_video_vg_zan);
		// The row count is checked as well, because the list reloads after the praise and row 0
		// can be briefly absent.
		waitFor("the praise", () -> rows(list) == 1 && KnowledgeTestBase.<ErbaoVideo>row(list, 0).isPraise);
		assertEquals(videos.getString(R.string.err_operate_success), lastToast());
		// The seed's praise count of 0 goes to 1 after the praise succeeds.
		assertEquals(1, KnowledgeTestBase.<ErbaoVideo>row(list, 0).praiseNum);

		clickInRow(list, 0, R.id.i_erbao_video_tv_doctor);
		Activity doctor = AppHost.follow(videos);
		assertTrue(doctor instanceof ErBaoDoctorInfoActivity);
		waitFor("the expert", () -> "张医生".equals(text(doctor, R.id.a_erbao_doctor_tv_name)));
		assertEquals("儿科/主任医师", text(doctor, R.id.a_erbao_doctor_tv_room));
	}

	@Test
	public void theSearchNeedsWordsAndFindsTheTitlesThatHoldThem() {
		ErBaoMainActivity main = open(ErBaoMainActivity.class);
		click(main.findViewById(R.id.a_erbao_search));
		// With an empty search field, the screen shows the error toast and starts nothing.
		assertEquals(main.getString(R.string.error_input_search_txt), lastToast());
		assertNull(nextStarted());

		type(main, R.id.a_erbao_edt_search, "发烧");
		// the field typed into holds the input focus
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.a_erbao_edt_search));
		Activity result = clickAndFollow(main, R.id.a_erbao_search);
		assertTrue(result instanceof ErBaoSearchResultActivity);
		ListView found = pulled(result, R.id.a_erbao_search_lv);
		waitFor("the result", () -> rows(found) == 1);
		assertEquals("宝宝发烧怎么办", KnowledgeTestBase.<ErbaoContent>row(found, 0).title);
	}

	@Test
	public void aSecondTapTakesThePraiseBackAndWithoutALoginTheBindDialogShows() {
		// The docId extra chooses whose videos are listed, without passing through the library.
		ErBaoVideoListActivity videos = open(ErBaoVideoListActivity.class,
				new Intent(app(), ErBaoVideoListActivity.class).putExtra("docId", "3701"));
		ListView list = pulled(videos, R.id.a_erbao_video_lv);
		waitFor("the expert's videos", () -> rows(list) == 1);
		clickInRow(list, 0, R.id.i_erbao_video_vg_zan);
		waitFor("the praise", () -> KnowledgeTestBase.<ErbaoVideo>row(list, 0).isPraise);
		clickInRow(list, 0, R.id.i_erbao_video_vg_zan);
		// A second tap on the same video takes the praise back, and the count returns to 0.
		waitFor("the praise taken back", () -> !KnowledgeTestBase.<ErbaoVideo>row(list, 0).isPraise);
		assertEquals(0, KnowledgeTestBase.<ErbaoVideo>row(list, 0).praiseNum);

		// With no user id, a tap opens the bind dialog and leaves the praise count as it was.
		UserSession.userId = null;
		clickInRow(list, 0, R.id.i_erbao_video_vg_zan);
		assertTrue(lastDialog().isShowing());
		assertEquals(0, KnowledgeTestBase.<ErbaoVideo>row(list, 0).praiseNum);
	}
}

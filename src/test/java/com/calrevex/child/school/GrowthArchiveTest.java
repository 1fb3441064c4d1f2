/*
 * Tests the growth archive flow: the archive tile opens this week's archive, and the parent's
 * remark is written in an edit screen started for a result. Comments are then added, and older
 * archives are reached through the list of all archives. The edit screen also refuses an empty
 * remark and a second remark. Results are checked on screen and in the backend's held
 * parentRemarks list.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrevex.child.activity.GrowUpEvaluateActivity;
import com.calrevex.child.activity.GrowUpEvaluateEditActivity;
import com.calrevex.child.activity.KindFilesActivity;
import com.calrevex.child.activity.KindMoreFilesActivity;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import yuerhelper.com.R;

/** The growth archive: the teacher's evaluation of the week, the parent's remark and comment, the older archives. */
public class GrowthArchiveTest extends SchoolTestBase {

	@Test
	public void aParentReadsTheArchiveAddsARemarkAndComments() {
		GrowUpEvaluateActivity archive = openArchive();
		assertEquals("本周小明能主动收拾玩具，午睡也很安稳。", text(archive, R.id.tv_evaluate_kind_files_content));
		View evaluate = archive.findViewById(R.id.a_grow_up_btn_evaluate);
		// The remark button is shown while the parent has given no remark, and it must be GONE
		// after the remark below.
		assertEquals(View.VISIBLE, evaluate.getVisibility());

		click(evaluate);
		GrowUpEvaluateEditActivity edit = (GrowUpEvaluateEditActivity) AppHost.follow(archive);
		// The edit screen is started for a result. The captured intent lets the test hand the
		// edit's result back to the archive once the edit finishes.
		IntentForResult editing = shadowOf(archive).getNextStartedActivityForResult();
		assertEquals("第41周成长档案", text(edit, R.id.tv_evaluate_edit_files_title));
		type(edit, R.id.a_evaluate_edit, "在家也主动整理书包");
		click(edit.findViewById(R.id.a_evaluate_edit_btn_submit));
		// The edit finishing itself is the sign that the submit succeeded.
		waitFor("the remark", () -> edit.isFinishing());
		assertEquals("设置成功", lastToast());
		// Both the edit's result code and its result intent are delivered. Only after that is the
		// archive expected to list the remark and hide the button.
		shadowOf(archive).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		ViewGroup evaluations = (ViewGroup) archive.findViewById(R.id.lay_my_evaluate_content);
		waitFor("the remark on the archive", () -> shows(evaluations, "在家也主动整理书包"));
		assertEquals(View.GONE, evaluate.getVisibility());
		JsonObject remark = held("parentRemarks").get(0);
		// The stored remark carries the logged-in parent's relation.
		assertEquals("爸爸", remark.get("relation").getAsString());

		comment(archive.findViewById(R.id.tv_grow_up_discuss_count), (ViewGroup) archive.findViewById(R.id.lay_grow_up_discuss), "谢谢老师");
		assertEquals("1", text(archive, R.id.tv_grow_up_discuss_count));
	}

	@Test
	public void aParentOpensAnOlderArchiveFromTheListOfAll() {
		GrowUpEvaluateActivity archive = openArchive();
		click(archive.findViewById(R.id.btn_more_grow_files));
		KindMoreFilesActivity more = (KindMoreFilesActivity) AppHost.follow(archive);
		ListView rows = rows(more, R.id.lv_more_list);
		waitFor("the archives", () -> shows(rows, "第40周成长档案") && shows(rows, "第41周成长档案"));
		// Row 1 must be the week-40 archive, so the list puts week 41 first.
		rows.performItemClick(null, 1, 0);
		GrowUpEvaluateActivity older = (GrowUpEvaluateActivity) AppHost.follow(more);
		waitFor("the older archive", () -> "第40周成长档案".equals(text(older, R.id.tv_evaluate_files_title)));
		// An archive opened from the list of all hides its own more-archives button.
		assertEquals(View.GONE, older.findViewById(R.id.btn_more_grow_files).getVisibility());
	}

	@Test
	public void theOlderArchiveScreenShowsThisWeeksArchive() {
		startLoggedIn();
		KindFilesActivity files = open(KindFilesActivity.class);
		waitFor("this week's archive", () -> "第41周成长档案".equals(text(files, R.id.tv_files_title)));
		assertEquals(View.VISIBLE, files.findViewById(R.id.a_grow_up_btn_evaluate).getVisibility());
	}

	@Test
	public void aRemarkNeedsWordsAndIsGivenOnce() {
		startLoggedIn();
		GrowUpEvaluateEditActivity edit = open(GrowUpEvaluateEditActivity.class, new Intent(app(), GrowUpEvaluateEditActivity.class)
				.putExtra("filesId", "1201").putExtra("filesTitle", "第41周成长档案"));
		// The empty-text toast is asserted right after the click, so this refusal happens without
		// waiting on the backend.
		click(edit.findViewById(R.id.a_evaluate_edit_btn_submit));
		assertEquals("请输入评价内容", lastToast());

		JsonObject given = new JsonObject();
		given.addProperty("archiveId", "1201");
		given.addProperty("userId", "1001");
		given.addProperty("remark", "早先的留言");
		// A remark for archive 1201 by user 1001 is stored directly, so the submit below is a
		// second remark and must be refused.
		BackendServer.state().insert("parentRemarks", given);
		type(edit, R.id.a_evaluate_edit, "再说一句");
		click(edit.findViewById(R.id.a_evaluate_edit_btn_submit));
		waitFor("the refusal", () -> "提交失败".equals(lastToast()));
		// On refusal the edit stays open, and the backend still holds only the earlier remark.
		assertFalse(edit.isFinishing());
		assertEquals(1, held("parentRemarks").size());
	}

	private static GrowUpEvaluateActivity openArchive() {
		// Tile 3 must open GrowUpEvaluateActivity; otherwise the cast fails.
		GrowUpEvaluateActivity archive = (GrowUpEvaluateActivity) openTile(3);
		waitFor("the archive", () -> "第41周成长档案".equals(text(archive, R.id.tv_evaluate_files_title)));
		return archive;
	}
}

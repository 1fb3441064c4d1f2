/*
 * Checks the physical-exam screens opened from the home icon at index 1. A newer exam is inserted
 * on the stub server first, and the test expects it to head the list with its own follow-up items.
 * From there it follows a report to its web page by id, a follow-up keyword span to its advice,
 * and an advice title to a knowledge search. A second test builds the second line's report page
 * from two intent extras and reads back the URL it loads.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.ExaminationAdviseActivity;
import com.calrevex.child.activity.ExaminationManageActivity;
import com.calrevex.child.activity.ExaminationWebActivity;
import com.calrevex.child.activity.HealthKnowledgeSearchResultActivity;
import com.calrevex.child.activity.HealthKnowledgeWebActivity;
import com.calrevex.child.bean.Examination;
import com.calrevex.child.bean.ExaminationAdvise;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** The physical-exam reports, the follow-up items with their advice, and the height and weight trend. */
public class ExaminationReportTest extends HealthTestBase {

	@Test
	public void theReportsListOpensAReportAndAFollowUpItemOpensItsAdvice() {
		// the school adds a newer exam after the seed's ones: it comes first, with its own follow-up items
		JsonObject exam = held("examinations").get(0).deepCopy();
		exam.addProperty("title", "2025年春季体检报告");
		exam.addProperty("checkDate", "2025-03-11");
		// Only the second follow-up item is renamed, and the focus list below reads exactly that
		// item.
		exam.getAsJsonArray("attention").get(1).getAsJsonObject().addProperty("title", "视力复查正常");
		// The server gives the new exam its id, which must appear in the report page URL.
		long id = BackendServer.state().insert("examinations", exam).get("id").getAsLong();
		Activity manage = openFromHome(1);
		assertTrue(manage instanceof ExaminationManageActivity);
		ListView reports = pulled(manage, R.id.a_examination_manage_lv_examination);
		// Four reports, the inserted one included.
		waitFor("the reports", () -> rows(reports) == 4);
		assertEquals("2025年春季体检报告", HealthTestBase.<Examination>row(reports, 0).getTitle());
		assertEquals(View.VISIBLE, manage.findViewById(R.id.a_examination_manage_lay_trend_content).getVisibility());

		// a report (list position 1, after the header) opens its page with its id
		reports.performItemClick(null, 1, 0);
		// The started intent is only inspected here, not followed, so the manage screen stays in
		// front for the focus list.
		Intent report = nextStarted();
		assertEquals(HealthKnowledgeWebActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("http://beta.app.example/h5/phyCheck.html?phyCheckId=" + id, report.getStringExtra("url"));

		// the keyword of the second follow-up item opens the advice, that keyword first
		ListView focus = (ListView) manage.findViewById(R.id.a_examination_manage_focus_lv);
		waitFor("the follow-up items", () -> rows(focus) == 2);
		// Building row 1's view directly gives the text view that carries the keyword span.
		TextView item = (TextView) focus.getAdapter().getView(1, null, focus).findViewById(R.id.i_examination_focus_tv);
		assertTrue(item.getText().toString(), item.getText().toString().contains("视力复查正常"));
		Spanned text = (Spanned) item.getText();
		// Calling the first span's onClick stands for tapping the keyword; the advice screen is
		// started from the manage screen.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(item);
		Activity advise = AppHost.follow(manage);
		assertTrue(advise instanceof ExaminationAdviseActivity);
		ListView advices = pulled(advise, R.id.a_examination_advise_lv);
		waitFor("the advice", () -> rows(advices) == 2);
		assertEquals("保护视力", HealthTestBase.<ExaminationAdvise>row(advices, 0).title);

		// an advice's title looks its keyword up in the health knowledge
		View row = advices.getAdapter().getView(advices.getHeaderViewsCount(), null, advices);
		click(row.findViewById(R.id.i_examination_advise_vg_title));
		Intent search = nextStarted();
		assertEquals(HealthKnowledgeSearchResultActivity.class.getName(), search.getComponent().getClassName());
		// The search is made with that advice's keyword.
		assertEquals("视力", search.getStringExtra("keywords"));
	}

	@Test
	public void theSecondLinesReportPageOpensTheReportOfTheChildAndItsBatch() {
		loginSecondLine();
		// ARG becomes childId and ARG_ID becomes childMecId in the loaded URL.
		Activity page = open(ExaminationWebActivity.class, new Intent(app(), ExaminationWebActivity.class)
				.putExtra(ExaminationWebActivity.ARG, "31").putExtra(ExaminationWebActivity.ARG_ID, "781"));
		String loaded = shadowOf((WebView) page.findViewById(R.id.a_base_web_wv)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("http://beta.app.example/h5/examination.html?childId=31&childSource="));
		// The token sits between two ampersands, so it is a full parameter in the middle of the
		// query.
		assertTrue(loaded, loaded.contains("&token=" + PrefsUtil.getString("session") + "&"));
		assertTrue(loaded, loaded.contains("&childMecId=781&"));
		click(page.findViewById(R.id.activity_base_textview_right));
		Intent more = nextStarted();
		assertEquals(ExaminationManageActivity.class.getName(), more.getComponent().getClassName());
	}
}

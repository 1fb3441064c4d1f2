/*
 * Checks the health plan list, whose positions run one ahead of its rows because the pull-down
 * list has a header. Position 1 is row 0. The tests add a memo from the plan menu and delete it
 * again, pull down for earlier plans, and edit a seeded memo in place. After each memo screen
 * finishes, its result goes back to the plan so the plan reloads. The last test shows the memo
 * form refusing empty content.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.calrevex.child.activity.ExaminationWebActivity;
import com.calrevex.child.activity.HealthPlanActivity;
import com.calrevex.child.activity.MemoActivity;
import com.calrevex.child.bean.HealthPlan;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** The health plan and the health memos kept in it. */
public class HealthPlanTest extends HealthTestBase {

	@Test
	public void thePlanListsWhatIsDueFromTodayAndAPlanOpensItsReport() {
		loginSecondLine();
		Activity plan = open(HealthPlanActivity.class);
		ListView plans = pulled(plan, R.id.a_health_plan_lv);
		// Only plans dated today or later appear before any pull-down.
		waitFor("the plans from today on", () -> rows(plans) == 2);
		assertEquals("秋季体检报告已出", HealthTestBase.<HealthPlan>row(plans, 0).getTitle());
		assertEquals("体质测试", HealthTestBase.<HealthPlan>row(plans, 1).getTitle());

		// Position 1 is row 0, the exam report plan.
		plans.performItemClick(null, 1, 0);
		Intent report = nextStarted();
		assertEquals(ExaminationWebActivity.class.getName(), report.getComponent().getClassName());
		// This report URL has no batch id, unlike the page opened from the second line's report
		// screen.
		assertEquals("http://beta.app.example/h5/examination.html?childId=31&token=" + PrefsUtil.getString("session"),
				report.getStringExtra("url"));
	}

	@Test
	public void aMemoWrittenFromThePlanMenuJoinsThePlanAndCanBeDeleted() {
		loginSecondLine();
		Activity plan = open(HealthPlanActivity.class);
		ListView plans = pulled(plan, R.id.a_health_plan_lv);
		waitFor("the plans", () -> rows(plans) == 2);

		click(plan.findViewById(R.id.activity_base_textview_right));
		Dialog menu = lastDialog();
		((ListView) menu.findViewById(R.id.d_option_lv)).performItemClick(null, 2, 2);
		Activity memo = follow(plan);
		assertTrue(memo instanceof MemoActivity);
		type(memo, R.id.a_memo_edt_content, "明天带疫苗本");
		click(memo.findViewById(R.id.activity_base_textview_right));
		waitFor("the saved memo", memo::isFinishing);
		returnResult(plan, memo);
		// Three rows, with the new memo as row 0.
		waitFor("the memo in the plan", () -> rows(plans) == 3);
		HealthPlan written = HealthTestBase.<HealthPlan>row(plans, 0);
		assertEquals("明天带疫苗本", written.getTitle());

		// the memo opens again from the plan, and its delete takes it off the server
		plans.performItemClick(null, 1, 0);
		Activity again = follow(plan);
		assertTrue(again instanceof MemoActivity);
		click(again.findViewById(R.id.a_memo_lay_del));
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		waitFor("the deleted memo", again::isFinishing);
		// A deleted memo finishes with this result code, and that code is what the plan receives
		// next.
		assertEquals(10025, shadowOf(again).getResultCode());
		returnResult(plan, again);
		// Back to the two original plans.
		waitFor("the plan without the memo", () -> rows(plans) == 2);
	}

	@Test
	public void aPullDownPutsTheEarlierPlansFirstAndAnEditedMemoIsListedOnceWithItsNewText() {
		// The memo is dated yesterday, so it shows only among the earlier plans the pull-down
		// loads.
		JsonObject memo = new JsonObject();
		memo.addProperty("childId", 31);
		memo.addProperty("date", LocalDate.now().minusDays(1).toString());
		memo.addProperty("des", "带孩子复查牙齿");
		BackendServer.state().insert("healthRemarks", memo);
		loginSecondLine();
		Activity plan = follow(open(HealthPlanActivity.class));
		PullToRefreshListView pull = (PullToRefreshListView) plan.findViewById(R.id.a_health_plan_lv);
		ListView plans = pull.getRefreshableView();
		waitFor("the plans from today on", () -> rows(plans) == 2);
		// The pull needs a laid-out list before the drag can move it.
		layOut(pull);
		// A 600-pixel drag is enough to set off the refresh that loads the earlier plans.
		drag(pull, 600);
		waitFor("the earlier plans", () -> rows(plans) == 4);
		// The earlier plans come before today's, in date order.
		assertEquals(Arrays.asList("本周食谱", "带孩子复查牙齿", "秋季体检报告已出", "体质测试"), titles(plans));

		// Position 2 is row 1, the seeded memo.
		plans.performItemClick(null, 2, 0);
		Activity edit = follow(plan);
		assertTrue(edit instanceof MemoActivity);
		type(edit, R.id.a_memo_edt_content, "带孩子复查牙齿，空腹");
		click(edit.findViewById(R.id.activity_base_textview_right));
		waitFor("the saved memo", edit::isFinishing);
		returnResult(plan, edit);
		waitFor("the edited memo", () -> titles(plans).contains("带孩子复查牙齿，空腹"));
		// The edited memo replaces its old row in place, with no duplicate.
		assertEquals(Arrays.asList("本周食谱", "带孩子复查牙齿，空腹", "秋季体检报告已出", "体质测试"), titles(plans));
	}

	/**
	 * Reads each row's title in list order, for comparing whole lists at once.
	 */
	private static List<String> titles(ListView plans) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(plans); i++) {
			titles.add(HealthTestBase.<HealthPlan>row(plans, i).getTitle());
		}
		return titles;
	}

	@Test
	public void aMemoNeedsContent() {
		Activity memo = open(MemoActivity.class);
		click(memo.findViewById(R.id.activity_base_textview_right));
		assertEquals("请输入备注内容", lastToast());
		assertFalse(memo.isFinishing());
	}
}

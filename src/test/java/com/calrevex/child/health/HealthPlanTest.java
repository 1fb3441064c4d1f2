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

import org.junit.Test;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** H6 the health plan and H9 the health memos kept in it. */
public class HealthPlanTest extends HealthTestBase {

	@Test
	public void thePlanListsWhatIsDueFromTodayAndAPlanOpensItsReport() {
		loginSecondLine();
		Activity plan = open(HealthPlanActivity.class);
		ListView plans = pulled(plan, R.id.a_health_plan_lv);
		waitFor("the plans from today on", () -> rows(plans) == 2);
		assertEquals("秋季体检报告已出", HealthTestBase.<HealthPlan>row(plans, 0).getTitle());
		assertEquals("体质测试", HealthTestBase.<HealthPlan>row(plans, 1).getTitle());

		plans.performItemClick(null, 1, 0);
		Intent report = nextStarted();
		assertEquals(ExaminationWebActivity.class.getName(), report.getComponent().getClassName());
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
		assertEquals(10025, shadowOf(again).getResultCode());
		returnResult(plan, again);
		waitFor("the plan without the memo", () -> rows(plans) == 2);
	}

	@Test
	public void aMemoNeedsContent() {
		Activity memo = open(MemoActivity.class);
		click(memo.findViewById(R.id.activity_base_textview_right));
		assertEquals("请输入备注内容", lastToast());
		assertFalse(memo.isFinishing());
	}
}

/*
 * Reads the child's height against the growth standard, follows a below-standard value to its
 * advice and knowledge, and queries with another height. The standards list is read again after
 * the query screen's result is returned. The fourth row should then carry the new value with a
 * normal assessment.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.GrowUpStandardActivity;
import com.calrevex.child.activity.GrowUpStandardMainActivity;
import com.calrevex.child.bean.Standard;
import com.calrevex.child.erbao.activity.ErBaoMainActivity;

import org.junit.Test;

import yuerhelper.com.R;

/** The child's height and weight against the growth standards, and a query with other values. */
public class GrowthStandardTest extends HealthTestBase {

	@Test
	public void theChildsHeightIsAssessedAndAQueryWithOtherValuesIsAssessedAgain() {
		startLoggedIn();
		Activity standards = open(GrowUpStandardMainActivity.class);
		ListView list = (ListView) standards.findViewById(R.id.a_growup_standard_lv);
		// Four rows; row 2 holds the standard range and row 3 the child's value with its
		// assessment.
		waitFor("the height standard", () -> rows(list) == 4);
		assertEquals("114.0~132.7cm", HealthTestBase.<Standard>row(list, 2).value);
		assertEquals("110.0cm（偏低）", HealthTestBase.<Standard>row(list, 3).value);

		// a value off the standard opens its advice, and the advice the knowledge on it
		View low = list.getAdapter().getView(3, null, list);
		click(low.findViewById(R.id.i_standard_tv_value));
		Dialog advice = lastDialog();
		assertEquals("身高低于同龄标准，请保证睡眠和营养，必要时咨询医生。",
				((TextView) advice.findViewById(R.id.d_bottom_tips_tv_content)).getText().toString());
		// The advice's first button opens the knowledge screen with the measure's name as keyword.
		click(advice.findViewById(R.id.d_bottom_tips_btn_1));
		Intent knowledge = nextStarted();
		assertEquals(ErBaoMainActivity.class.getName(), knowledge.getComponent().getClassName());
		assertEquals("身高", knowledge.getStringExtra(ErBaoMainActivity.extraKey));

		Activity query = clickAndFollow(standards, R.id.activity_base_textview_menu);
		assertTrue(query instanceof GrowUpStandardActivity);
		type(query, R.id.a_growup_standard_edt_height, "120");
		click(query.findViewById(R.id.a_growup_standard_btn_query));
		// The standards screen reassesses only after the query's result is returned.
		returnResult(standards, query);
		waitFor("the new assessment", () -> "120.0cm（正常）".equals(HealthTestBase.<Standard>row(list, 3).value));
	}
}

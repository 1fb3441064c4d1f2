/*
 * Exercises growth records from home icon 4: adding height and weight, the list refresh, a
 * record's assessment, and the height history chart. The new height must also reach the static
 * UserSession. The older growth card shows the month's standards and turns typed values into an
 * assessment on its history screen. A last test checks the add form's two local checks and then
 * the server's range refusal.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.GrowRecordActivity;
import com.calrevex.child.activity.GrowRecordAddActivity;
import com.calrevex.child.activity.GrowRecordDetailActivity;
import com.calrevex.child.activity.GrowRecordHistoryActivity;
import com.calrevex.child.activity.KindGrowUpActivity;
import com.calrevex.child.activity.KindGrowUpHistoryActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;

import org.junit.Test;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** Recording height and weight, the assessment of a record and the history chart; the older growth card. */
public class GrowRecordTest extends HealthTestBase {

	@Test
	public void aNewRecordTopsTheListAndShowsItsAssessmentAndTheHistoryChart() {
		Activity records = openFromHome(4);
		assertTrue(records instanceof GrowRecordActivity);
		ListView list = pulled(records, R.id.a_grow_record_lv);
		// The school's two records come before any are added.
		waitFor("the school's records", () -> rows(list) == 2);

		Activity add = clickAndFollow(records, R.id.a_record_btn_add);
		assertTrue(add instanceof GrowRecordAddActivity);
		type(add, R.id.a_record_add_edt_height, "125.5");
		type(add, R.id.a_record_add_edt_weight, "24.2");
		// The add form saves from its menu text, not from the right button as other forms do.
		click(add.findViewById(R.id.activity_base_textview_menu));
		waitFor("the saved record", add::isFinishing);
		assertEquals("记录添加成功", lastToast());
		returnResult(records, add);
		// Three rows now, with the new record first.
		waitFor("the new list", () -> rows(list) == 3);
		assertEquals("125.5cm", ((TextView) records.findViewById(R.id.grow_record_tv_height)).getText().toString());
		// The shared session's height is updated as well, in the same form as the list shows it.
		assertEquals("125.5cm", UserSession.height);

		// Position 0 opens the new record.
		list.performItemClick(null, 0, 0);
		Activity detail = follow(records);
		assertTrue(detail instanceof GrowRecordDetailActivity);
		TextView standard = (TextView) detail.findViewById(R.id.a_record_detail_tv_height_standard);
		waitFor("the assessment", () -> standard.length() > 0);
		// 125.5 lies within this range, which matches "height normal" in the analysis.
		assertEquals("114.0~132.7cm", standard.getText().toString());
		assertEquals("身高正常，体重正常，体型匀称", ((TextView) detail.findViewById(R.id.a_record_detail_tv_analysis)).getText().toString());

		// The history is opened from the list screen, not from the detail.
		Activity history = clickAndFollow(records, R.id.grow_record_tv_height);
		assertTrue(history instanceof GrowRecordHistoryActivity);
		ViewGroup chart = (ViewGroup) history.findViewById(R.id.a_record_history_content);
		// The chart view is added only after its data arrives, so a child count of 1 marks it
		// drawn.
		waitFor("the height chart", () -> chart.getChildCount() == 1);
	}

	@Test
	public void theGrowthCardShowsTheMonthsStandardsAndAssessesTheValuesGiven() {
		// This test needs a logged-in user whose birthday sets the month, not the second line.
		startLoggedIn();
		Activity card = open(KindGrowUpActivity.class);
		TextView heights = (TextView) card.findViewById(R.id.tv_baby_height);
		waitFor("the standards of the month", () -> heights.length() > 0);
		assertEquals("男宝宝：114.0 -132.7厘米\n女宝宝：112.7-130.5厘米", heights.getText().toString());

		click(card.findViewById(R.id.btn_specialist_estimate));
		Dialog values = lastDialog();
		((EditText) values.findViewById(R.id.dialog_specialist_et_height)).setText("125.5");
		((EditText) values.findViewById(R.id.dialog_specialist_et_weight)).setText("33");
		click(values.findViewById(R.id.dialog_specialist_btn_sure));
		Activity history = followWhenStarted(card);
		assertTrue(history instanceof KindGrowUpHistoryActivity);
		// The month count is computed from the same birthday the app uses, so the expectation
		// holds on any run day.
		int months = DateUtil.getAgeInMonths(UserSession.birthday);
		// The weight comes back with one decimal, so 33 becomes 33.0.
		assertEquals("宝宝" + months + "个月，身高125.5厘米，体重33.0千克，体重偏重，请注意饮食和运动。",
				((TextView) history.findViewById(R.id.tv_estimate_details)).getText().toString());
	}

	@Test
	public void theAddFormNeedsAHeightAndAWeightAndTheServerRefusesAHeightOutOfRange() {
		Activity records = openFromHome(4);
		Activity add = clickAndFollow(records, R.id.a_record_btn_add);
		click(add.findViewById(R.id.activity_base_textview_menu));
		assertEquals("请输入正确的身高", lastToast());
		// A height of 300 passes the form's own check, which here only catches the missing weight.
		type(add, R.id.a_record_add_edt_height, "300");
		click(add.findViewById(R.id.activity_base_textview_menu));
		assertEquals("请输入正确的体重", lastToast());
		type(add, R.id.a_record_add_edt_weight, "20");
		click(add.findViewById(R.id.activity_base_textview_menu));
		// With both fields filled, the request reaches the server, which refuses 300 as out of
		// range.
		waitFor("the server's refusal", () -> "身高超出范围".equals(lastToast()));
		assertFalse(add.isFinishing());
	}
}

package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.HealthPlanActivity;
import com.calrevex.child.activity.ObesityDetectionActivity;
import com.calrevex.child.activity.ObesityDetectionAddActivity;
import com.calrevex.child.activity.ObesityDetectionDetailActivity;
import com.calrevex.child.activity.ObesityDetectionDetailListActivity;
import com.calrevex.child.activity.ObesityDetectionHistoryActivity;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.util.DateUtil;

import org.junit.Test;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** H8: BMI monitoring: the latest measurement, a new record, the list of records and one's assessment. */
public class ObesityDetectionTest extends HealthTestBase {

	@Test
	public void aNewRecordBecomesTheLatestAndItsDetailShowsTheStandards() {
		loginSecondLine();
		Activity plan = open(HealthPlanActivity.class);
		click(plan.findViewById(R.id.activity_base_textview_right));
		((ListView) lastDialog().findViewById(R.id.d_option_lv)).performItemClick(null, 1, 1);
		Activity bmi = follow(plan);
		assertTrue(bmi instanceof ObesityDetectionActivity);
		TextView latestHeight = (TextView) bmi.findViewById(R.id.a_grow_record_tv_latest_height);
		waitFor("the school's latest measurement", () -> "108.5cm".equals(latestHeight.getText().toString()));

		Activity add = clickAndFollow(bmi, R.id.a_grow_record_add);
		assertTrue(add instanceof ObesityDetectionAddActivity);
		type(add, R.id.a_record_add_edt_height, "125.5");
		type(add, R.id.a_record_add_edt_weight, "24.2");
		click(add.findViewById(R.id.activity_base_textview_right));
		waitFor("the saved record", add::isFinishing);
		assertEquals("记录添加成功", lastToast());
		returnResult(bmi, add);
		waitFor("the new latest record", () -> "125.5cm".equals(latestHeight.getText().toString()));
		assertEquals(DateUtil.today(), ((TextView) bmi.findViewById(R.id.a_grow_record_tv_latest_date)).getText().toString());

		Activity history = clickAndFollow(bmi, R.id.a_grow_record_history_landscape);
		assertTrue(history instanceof ObesityDetectionHistoryActivity);
		ViewGroup chart = (ViewGroup) history.findViewById(R.id.a_record_history_content);
		waitFor("the height chart", () -> chart.getChildCount() == 1);

		Activity list = clickAndFollow(bmi, R.id.a_grow_record_detail_data);
		assertTrue(list instanceof ObesityDetectionDetailListActivity);
		ListView records = pulled(list, R.id.a_grow_record_detail_lv);
		waitFor("the records", () -> rows(records) == 3);
		assertEquals("125.5", HealthTestBase.<ObesityRecord>row(records, 0).height);
		click(rowView(records, 0).findViewById(R.id.i_obesity_record_vg_detail));
		Activity detail = follow(list);
		assertTrue(detail instanceof ObesityDetectionDetailActivity);
		TextView standard = (TextView) detail.findViewById(R.id.a_record_detail_tv_height_standard);
		waitFor("the assessment", () -> standard.length() > 0);
		assertEquals("114.0~132.7cm", standard.getText().toString());
		assertEquals("正常", ((TextView) detail.findViewById(R.id.a_record_detail_tv_height_analysis)).getText().toString());
	}

	@Test
	public void theFormKeepsHeightAndWeightInRangeAndTheServerTakesOneRecordADay() {
		loginSecondLine();
		Activity add = open(ObesityDetectionAddActivity.class);
		type(add, R.id.a_record_add_edt_height, "60");
		type(add, R.id.a_record_add_edt_weight, "20");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("身高应在70到140厘米之间", lastToast());
		type(add, R.id.a_record_add_edt_height, "110");
		type(add, R.id.a_record_add_edt_weight, "50");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("体重应在5到45千克之间", lastToast());
		type(add, R.id.a_record_add_edt_weight, "20");
		click(add.findViewById(R.id.activity_base_textview_right));
		waitFor("the first record of the day", add::isFinishing);

		Activity second = open(ObesityDetectionAddActivity.class);
		type(second, R.id.a_record_add_edt_height, "111");
		type(second, R.id.a_record_add_edt_weight, "21");
		click(second.findViewById(R.id.activity_base_textview_right));
		waitFor("the server's refusal", () -> "该日期已有记录".equals(lastToast()));
		assertFalse(second.isFinishing());
	}
}

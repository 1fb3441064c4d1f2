/*
 * Covers BMI monitoring, reached from the plan menu. A new record replaces the school's latest
 * measurement, and each chart tab is checked through a capturing canvas. The landscape history,
 * the record list and one record's assessment follow. DrawnChart lays a chart out at 800 x 480 and
 * draws it into itself, keeping the texts and the points by colour. The tests then ask whether a
 * given colour lands inside those bounds. A second test checks the form's height and weight ranges
 * and the server's one record a day.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.View.MeasureSpec;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** BMI monitoring: the latest measurement, a new record, the list of records and one's assessment. */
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
		// The latest-height text fills only once the school's data has loaded.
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
		// The new record carries today's date.
		assertEquals(DateUtil.today(), ((TextView) bmi.findViewById(R.id.a_grow_record_tv_latest_date)).getText().toString());
		// each tab's chart (体型 weight against height, 身高, 体重) holds the child's points and the standard line
		int[] tabs = {R.id.a_grow_record_lay_figure_history, R.id.a_grow_record_lay_height_history, R.id.a_grow_record_lay_weight_history};
		String[][] axes = {{"身高（厘米）", "体重（千克）"}, {"年龄（岁）", "身高（厘米）"}, {"年龄（岁）", "体重（千克）"}};
		// One colour per tab for the child's data; the standard line uses the one grey for all
		// tabs.
		int[] childColors = {0xFFFFB84C, 0xFF6FADE4, 0xFF9F59FF};
		for (int tab = 0; tab < tabs.length; tab++) {
			click(bmi.findViewById(tabs[tab]));
			// The tab's chart is captured as soon as the tab is clicked, with no wait.
			DrawnChart drawn = new DrawnChart(((ViewGroup) bmi.findViewById(R.id.a_grow_record_history_content)).getChildAt(0));
			assertTrue(drawn.texts.toString(), drawn.texts.containsAll(Arrays.asList(axes[tab])));
			assertTrue("the child's points", drawn.onScreen(childColors[tab]));
			assertTrue("the standard line", drawn.onScreen(STANDARD_COLOR));
		}

		Activity history = clickAndFollow(bmi, R.id.a_grow_record_history_landscape);
		assertTrue(history instanceof ObesityDetectionHistoryActivity);
		ViewGroup chart = (ViewGroup) history.findViewById(R.id.a_record_history_content);
		waitFor("the weight chart", () -> chart.getChildCount() == 1);
		// The landscape history shows the weight chart, drawn in the weight tab's colour.
		assertTrue(new DrawnChart(chart.getChildAt(0)).onScreen(childColors[2]));

		Activity list = clickAndFollow(bmi, R.id.a_grow_record_detail_data);
		assertTrue(list instanceof ObesityDetectionDetailListActivity);
		ListView records = pulled(list, R.id.a_grow_record_detail_lv);
		// Three records: the school's two and the new one, which comes first.
		waitFor("the records", () -> rows(records) == 3);
		assertEquals("125.5", HealthTestBase.<ObesityRecord>row(records, 0).height);
		// The detail is opened from a view inside the row, not by clicking the row.
		click(rowView(records, 0).findViewById(R.id.i_obesity_record_vg_detail));
		Activity detail = follow(list);
		assertTrue(detail instanceof ObesityDetectionDetailActivity);
		TextView standard = (TextView) detail.findViewById(R.id.a_record_detail_tv_height_standard);
		waitFor("the assessment", () -> standard.length() > 0);
		assertEquals("114.0~132.7cm", standard.getText().toString());
		assertEquals("正常", ((TextView) detail.findViewById(R.id.a_record_detail_tv_height_analysis)).getText().toString());
	}

	private static final int STANDARD_COLOR = 0xFF9E9E9E;

	/** What a chart draws on an 800 x 480 screen: its texts, and the points of its lines and circles by colour. */
	private static final class DrawnChart extends Canvas {
		/**
		 * Every string passed to drawText, in draw order.
		 */
		final List<String> texts = new ArrayList<>();
		/**
		 * Points keyed by the paint's ARGB colour, so lines and circles of one colour share a
		 * list.
		 */
		final Map<Integer, List<PointF>> points = new HashMap<>();

		DrawnChart(View chart) {
			super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
			// Measuring with EXACTLY fixes the chart at the same 800 x 480 that onScreen checks
			// against.
			chart.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
			chart.layout(0, 0, 800, 480);
			chart.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Super is not called, so nothing reaches the bitmap; only the text is kept.
			texts.add(text);
		}

		@Override
		public void drawCircle(float x, float y, float radius, Paint paint) {
			// The first point of a colour creates that colour's list.
			points.computeIfAbsent(paint.getColor(), color -> new ArrayList<>()).add(new PointF(x, y));
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// A line is kept as its two end points with radius 0, so it counts as on screen if
			// either end lies within the bounds.
			drawCircle(startX, startY, 0, paint);
			drawCircle(stopX, stopY, 0, paint);
		}

		/** Whether the colour is drawn on the screen. */
		boolean onScreen(int color) {
			List<PointF> drawn = points.get(color);
			// A colour never drawn gives null and so false; the bounds are inclusive, so a point
			// at (800, 240) counts.
			return drawn != null && drawn.stream().anyMatch(point -> point.x >= 0 && point.x <= 800 && point.y >= 0 && point.y <= 480);
		}
	}

	@Test
	public void theFormKeepsHeightAndWeightInRangeAndTheServerTakesOneRecordADay() {
		loginSecondLine();
		Activity add = open(ObesityDetectionAddActivity.class);
		// A height of 60 is below the 70 cm floor; the weight of 20 is in range, so only the
		// height toast shows.
		type(add, R.id.a_record_add_edt_height, "60");
		type(add, R.id.a_record_add_edt_weight, "20");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("身高应在70到140厘米之间", lastToast());
		type(add, R.id.a_record_add_edt_height, "110");
		// The height is now valid, and a weight of 50 is over the 45 kg limit.
		type(add, R.id.a_record_add_edt_weight, "50");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("体重应在5到45千克之间", lastToast());
		type(add, R.id.a_record_add_edt_weight, "20");
		click(add.findViewById(R.id.activity_base_textview_right));
		// Finishing marks the day's first record as stored.
		waitFor("the first record of the day", add::isFinishing);

		Activity second = open(ObesityDetectionAddActivity.class);
		type(second, R.id.a_record_add_edt_height, "111");
		type(second, R.id.a_record_add_edt_weight, "21");
		click(second.findViewById(R.id.activity_base_textview_right));
		// Valid values on the same day are refused by the server, not the form, so the toast comes
		// after a wait.
		waitFor("the server's refusal", () -> "该日期已有记录".equals(lastToast()));
		assertFalse(second.isFinishing());
	}
}

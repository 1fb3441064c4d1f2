/*
 * Checks the weekly nutrition analysis and the menu it leads to, against records the stub holds.
 * Each test first shapes the held nutrition and meal records, then opens the analysis. The header
 * shows the week from Monday to Sunday, the verdict and the tips, followed by one row for each
 * nutrient. Picking a day in the date dialog reloads the analysis and menu for that day's week.
 * With no analysis at all, only the week range is left.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.RecipeActivity;
import com.calrevex.child.activity.RecipeMainActivity;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import yuerhelper.com.R;

/** The week's nutrition analysis of the kindergarten's meals, and the meals of the week. */
public class MealsTest extends SchoolTwoTestBase {

	@Test
	public void theMealsTileShowsTheWeeksNutritionAndLeadsToTheWeeksMenu() {
		// last week's own analysis and menu: enough calcium, one meal
		JsonObject enough = held("nutrition").get(2).deepCopy();
		enough.addProperty("real", "900");
		enough.addProperty("weekOffset", -1);
		BackendServer.state().insert("nutrition", enough);
		JsonObject meal = held("meals").get(0).deepCopy();
		meal.addProperty("food", "馄饨");
		meal.addProperty("weekOffset", -1);
		BackendServer.state().insert("meals", meal);
		NewMainActivity main = mainFirstLine();
		// the home tiles take the ids 0 to 5: the third is the meals
		click(tab(main).getView().findViewById(2));
		RecipeMainActivity analysis = next(RecipeMainActivity.class);
		ListView list = (ListView) analysis.findViewById(R.id.a_recipe_main_lv);
		waitFor("the analysis", () -> list.getAdapter() != null);
		// Finds the Monday of the current week: getValue counts Monday as 1, so on a Wednesday (3)
		// two days are subtracted and on a Sunday (7) six.
		LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
		assertEquals(monday + "至" + monday.plusDays(6), text(analysis.findViewById(R.id.v_recipe_head_tv_time)));
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("本周膳食钙摄入不足", text(header.findViewById(R.id.v_recipe_head_tv_analysis)));
		assertEquals("建议适当增加钙丰富的食物", text(header.findViewById(R.id.v_recipe_head_tv_tips)));
		// after the header: 能量, 蛋白质, 钙 with the part of the standard each reached
		View calcium = list.getAdapter().getView(3, null, list);
		assertEquals("钙", text(calcium.findViewById(R.id.i_nutrition_tv_type)));
		assertEquals("不足", text(calcium.findViewById(R.id.i_nutrition_tv_desc)));
		// The percent is shown with two decimals, next to the value in mg.
		assertEquals("70.00%", text(calcium.findViewById(R.id.i_nutrition_tv_percent)));
		assertEquals("560mg", text(calcium.findViewById(R.id.i_nutrition_tv_value)));

		click(header.findViewById(R.id.v_recipe_head_btn_look));
		RecipeActivity menu = next(RecipeActivity.class);
		ListView meals = (ListView) menu.findViewById(R.id.a_recipe_lv);
		// Six rows, where a day's heading comes before its meals: Monday's heading is row 0, its
		// food row 1, and Tuesday's heading row 3.
		waitFor("the week's meals", () -> meals.getAdapter().getCount() == 6);
		assertTrue(shows(meals.getAdapter().getView(0, null, meals), "星期一 " + monday));
		assertTrue(shows(meals.getAdapter().getView(1, null, meals), "小米粥、鸡蛋、花卷"));
		assertTrue(shows(meals.getAdapter().getView(3, null, meals), "星期二 " + monday.plusDays(1)));

		// a day of last week picked: that week's analysis and menu
		click(analysis.findViewById(R.id.v_recipe_head_tv_time));
		DatePickerDialog picker = (DatePickerDialog) lastDialog();
		// Five days before this Monday is last week's Wednesday; any day of that week gives the
		// same range, from this Monday minus 7 to this Monday minus 1.
		picker.setDate(monday.minusDays(5).toString());
		click(picker.findViewById(R.id.d_picker_btn_sure));
		waitFor("last week's analysis", () -> (monday.minusDays(7) + "至" + monday.minusDays(1))
				.equals(text(analysis.findViewById(R.id.v_recipe_head_tv_time))));
		View lastHeader = list.getAdapter().getView(0, null, list);
		assertEquals("本周膳食营养均衡", text(lastHeader.findViewById(R.id.v_recipe_head_tv_analysis)));
		// Last week has two rows: the header and the one nutrient copied above.
		assertEquals(2, list.getAdapter().getCount());
		click(lastHeader.findViewById(R.id.v_recipe_head_btn_look));
		ListView lastMeals = (ListView) next(RecipeActivity.class).findViewById(R.id.a_recipe_lv);
		// Last week's menu holds only the copied meal, listed under its day heading.
		waitFor("last week's meals", () -> lastMeals.getAdapter().getCount() == 2);
		assertTrue(shows(lastMeals.getAdapter().getView(1, null, lastMeals), "馄饨"));
	}

	@Test
	public void withoutAnAnalysisForTheWeekOnlyTheWeekIsShown() {
		// Removes the first three held records, since each removal shifts the next record down to
		// index 0.
		BackendServer.state().array("nutrition").remove(0);
		BackendServer.state().array("nutrition").remove(0);
		BackendServer.state().array("nutrition").remove(0);
		firstLineSession();
		RecipeMainActivity analysis = open(RecipeMainActivity.class);
		LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
		waitFor("the week", () -> (monday + "至" + monday.plusDays(6)).equals(text(analysis.findViewById(R.id.v_recipe_head_tv_time))));
		// With no analysis the list gets no adapter and the standard label is hidden, so only the
		// week range and a no-data toast remain.
		assertNull(((ListView) analysis.findViewById(R.id.a_recipe_main_lv)).getAdapter());
		assertEquals(View.GONE, analysis.findViewById(R.id.a_recipe_main_tv_standard).getVisibility());
		assertEquals("暂无数据", lastToast());
	}

	/**
	 * Reads a view's text, for fields found inside the header or list rows rather than in the
	 * activity.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}

package com.calrevex.child.bean;

import java.util.List;

/**
 * Nutrition analysis of a week's meals.
 */
public class RecipeAnalysis {
	public String text;
	/**
	 * weekTime is kept as text; nothing here parses it as a date.
	 */
	public String weekTime;
	public String content;
	public List<NutritionValue> list;
}

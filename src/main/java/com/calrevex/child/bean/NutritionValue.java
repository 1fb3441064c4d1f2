package com.calrevex.child.bean;

/**
 * One nutrient of a week's meal analysis.
 */
public class NutritionValue {
	public String text;
	public String content;
	public String value;
	/**
	 * percent is a double, and nothing here fixes whether it runs 0–1 or 0–100.
	 */
	public double percent;
}

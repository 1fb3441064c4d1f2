/*
 * A plain data holder for one month's growth figures: the month number, two free-text fields, and
 * for boys and girls a height, a max height, a weight and a max weight. Each setter stores its
 * argument as given, with no range or order checks, so nothing keeps a value at or below its
 * matching max. Until a setter runs, every double reads 0.0, the month reads 0 and the text fields
 * read null.
 */
package com.calrevex.child.bean;

/**
 * Growth standards and tips of one month.
 */
public class GrowthIndexService {
	/**
	 * Primitive int, so an unset month cannot be told apart from an explicit 0.
	 */
	private int month;
	private String description;
	private String nutritionTips;
	/**
	 * Heights and weights come in value/max pairs per sex, and each field is set on its own. A
	 * caller that wants a range must read both halves, for example getBoyHeight() and
	 * getBoyMaxHeight().
	 */
	private double boyHeight;
	private double boyMaxHeight;
	private double boyWeight;
	private double boyMaxWeight;
	private double girlHeight;
	private double girlMaxHeight;
	private double girlWeight;
	private double girlMaxWeight;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNutritionTips() {
		return nutritionTips;
	}

	public void setNutritionTips(String nutritionTips) {
		this.nutritionTips = nutritionTips;
	}

	public double getBoyHeight() {
		return boyHeight;
	}

	public void setBoyHeight(double boyHeight) {
		this.boyHeight = boyHeight;
	}

	public double getBoyMaxHeight() {
		return boyMaxHeight;
	}

	public void setBoyMaxHeight(double boyMaxHeight) {
		this.boyMaxHeight = boyMaxHeight;
	}

	public double getBoyWeight() {
		return boyWeight;
	}

	public void setBoyWeight(double boyWeight) {
		this.boyWeight = boyWeight;
	}

	public double getBoyMaxWeight() {
		return boyMaxWeight;
	}

	public void setBoyMaxWeight(double boyMaxWeight) {
		this.boyMaxWeight = boyMaxWeight;
	}

	public double getGirlHeight() {
		return girlHeight;
	}

	public void setGirlHeight(double girlHeight) {
		this.girlHeight = girlHeight;
	}

	public double getGirlMaxHeight() {
		return girlMaxHeight;
	}

	public void setGirlMaxHeight(double girlMaxHeight) {
		this.girlMaxHeight = girlMaxHeight;
	}

	public double getGirlWeight() {
		return girlWeight;
	}

	public void setGirlWeight(double girlWeight) {
		this.girlWeight = girlWeight;
	}

	public double getGirlMaxWeight() {
		return girlMaxWeight;
	}

	public void setGirlMaxWeight(double girlMaxWeight) {
		this.girlMaxWeight = girlMaxWeight;
	}
}

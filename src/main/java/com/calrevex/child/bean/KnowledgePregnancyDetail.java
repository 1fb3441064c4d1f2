/*
 * A mutable record of one article: title, description, image URL, two string ids, a week number
 * and a count. The ids are strings, while week and count are primitive ints that read 0 until set.
 * The setters do not check ranges.
 */
package com.calrevex.child.bean;

/**
 * A pregnancy knowledge article.
 */
public class KnowledgePregnancyDetail {
	private String title;
	private String describe;
	private String imageurl;
	/**
	 * Both ids are held as strings, so comparing them needs equals, not ==.
	 */
	private String pregnancyKnowledgeId;
	private String categoryId;
	/**
	 * week and count are primitive, so an unset value reads 0 rather than null.
	 */
	private int week;
	private int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getPregnancyKnowledgeId() {
		return pregnancyKnowledgeId;
	}

	public void setPregnancyKnowledgeId(String pregnancyKnowledgeId) {
		this.pregnancyKnowledgeId = pregnancyKnowledgeId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

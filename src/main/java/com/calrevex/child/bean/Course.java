/*
 * Holds only a course title, with a getter and setter.
 */
package com.calrevex.child.bean;

/**
 * A course entry.
 */
public class Course {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

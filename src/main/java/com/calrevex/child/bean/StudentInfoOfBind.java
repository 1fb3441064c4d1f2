/*
 * Plain holder of one bound student with class and school fields, all public, with no methods.
 */
package com.calrevex.child.bean;

/**
 * A bound student with the school data.
 */
public class StudentInfoOfBind {
	public String stuId;
	public String stuName;
	public String childId;
	public String classId;
	public String className;
	public String schoolId;
	public String schoolName;
	public String headUrl;
	public String birthday;
	public String identity;
	public String SchoolAbbrevi;
	/**
	 * Height, Weight and Age are kept as text, not numbers.
	 */
	public String Height;
	public String Weight;
	public String Age;
	public String Sex;
	public int stuType;
	public int status;
	public boolean IsOpen;
	public boolean isFirst;
	public boolean haveInteraction;
	public boolean IsHaveMetricsData;
}

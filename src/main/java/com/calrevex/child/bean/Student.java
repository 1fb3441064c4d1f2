package com.calrevex.child.bean;

/**
 * A student of a bind result.
 */
public class Student {
	public String stuId;
	public String stuName;
	public String des;
	/**
	 * auditStatus is a numeric code and is 0 until set.
	 */
	public int auditStatus;
}

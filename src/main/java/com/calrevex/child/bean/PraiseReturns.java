package com.calrevex.child.bean;

/**
 * Reply to a praise.
 */
public class PraiseReturns {
	public int returnType;
	public String message;
	/**
	 * praise stays a string; nothing here turns it into a Praise.
	 */
	public String praise;
}

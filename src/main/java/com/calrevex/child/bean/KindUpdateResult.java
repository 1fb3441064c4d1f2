package com.calrevex.child.bean;

/**
 * Reply to an update of the child's data.
 */
public class KindUpdateResult {
	public String errMsg;
	public String headUrl;
	public String birthday;
	/**
	 * Age, Height and Weight are kept as text, not numbers.
	 */
	public String Age;
	public String Height;
	public String Weight;
}

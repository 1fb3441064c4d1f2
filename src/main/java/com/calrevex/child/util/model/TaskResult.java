/*
 * A plain holder for a task's outcome, mainly its code and data, with public fields.
 */
package com.calrevex.child.util.model;

public class TaskResult {
	public int code;
	
	public Object data;
	public Object extraData1;
	public Object extraData2;
	public int type;
}

/*
 * Carries the reply to a bind application as public fields, read directly with no accessors or
 * logic.
 */
package com.calrevex.child.bean;

/**
 * Reply to a bind application.
 */
public class ApplyBindReturns {
	public int returnType;
	public String message;
	public String SchoolAbbrevi;
	public String HeadUrl;
	public String Age;
	public String Height;
	public String Weight;
	public boolean IsOpen;
	public boolean isFirst;
	public boolean isInvited;
}

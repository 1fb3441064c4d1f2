/*
 * Pairs a name with a count, both stored as strings.
 */
package com.calrevex.child.bean;

public class Item {
	public String name;
	public String count;
}

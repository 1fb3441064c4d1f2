package com.calrevex.child.bean;

/**
 * An entry of the contact list.
 */
public class Contact {
	public String id;
	public String name;
	public String headUrl;
	public int type;
	public boolean isFrist;
}

package com.calrevex.child.bean;

/**
 * A measured value and its standard.
 */
public class Standard {
	public String label;
	public String value;
	public String message;
	public String searchKey;
	/**
	 * type and colorType are plain int codes, 0 when unset; nothing here maps them.
	 */
	public int type;
	public int colorType;
}

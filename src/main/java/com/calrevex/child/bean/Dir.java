package com.calrevex.child.bean;

/**
 * An image folder of the phone's gallery.
 */
public class Dir {
	public String id;
	public String name;
	public String text;
	public String path;
	/**
	 * length is a primitive int, so it reads 0 until set.
	 */
	public int length;
}

package com.calrevex.child.bean;

/**
 * A teacher's or parent's evaluation of a dossier.
 */
public class Evaluate {
	public String content;
	public String identity;
	/**
	 * time is kept as text; nothing here parses or checks it.
	 */
	public String time;
}

package com.calrevex.child.bean;

import java.util.List;

/**
 * Physical check list with its alert count.
 */
public class PhysicalCheck {
	/**
	 * alertCount is a separate field; nothing here derives it from the size of list.
	 */
	public int alertCount;
	public List<Bean> list;
}

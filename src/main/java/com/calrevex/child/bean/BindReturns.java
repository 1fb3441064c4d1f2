package com.calrevex.child.bean;

import java.util.List;

/**
 * Result of binding children: the students in each state.
 */
public class BindReturns {
	/**
	 * Any of these lists may be null; nothing here fills them.
	 */
	public List<Student> successList;
	public List<Student> failureList;
	public List<Student> pendingList;
	public List<Student> tobeBindList;
}

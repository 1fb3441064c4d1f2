package com.calrevex.child.dialog;

/**
 * 班级选择列表
 * 
 */
public interface ClassSelectListener {

	/**
	 * Handles select event.
	 * 
	 * @param classId id
	 * @param name display name
	 */
	public void onClassSelected(String classId, String name);

}

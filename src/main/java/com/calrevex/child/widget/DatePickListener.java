package com.calrevex.child.widget;

/**
 * 日期选择之后的集中回调结果的接口
 * 
 */
public interface DatePickListener {
	/**
	 * 选择日期之后
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public void onDatePicked(int year, int month, int day);
}

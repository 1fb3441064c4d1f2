/*
 * Supplies the text of each Bean in a list to a wheel picker, with five rows visible at a time.
 * setBeans can swap the list later and stores an empty list when given null, so only a null list
 * passed to the constructor makes the count zero that way.
 */
package com.calrevex.child.adapter;

import com.calrevex.child.bean.Bean;

import java.util.ArrayList;

import su.wheelview.WheelAdapter;

/**
 * Bean的适配器
 */
public class BeanWheelAdapter3 implements WheelAdapter {

	private ArrayList<Bean> beans;

	public BeanWheelAdapter3(ArrayList<Bean> beans) {

		this.beans = beans;
	}

	/**
	 * 最大可显示的条目
	 */
	@Override
	public int getMaxVisibleItems() {
		return 5;
	}

	/**
	 * 总长度
	 */
	@Override
	public int getItemsCount() {
		return beans == null ? 0 : beans.size();
	}

	/**
	 * 文字
	 */
	@Override
	public String getItem(int index) {
		return index <= beans.size() - 1 ? beans.get(index).text : null;
	}

	public void setBeans(ArrayList<Bean> beans) {
		if (beans != null)
			this.beans = beans;
		else
			this.beans = new ArrayList<Bean>();
	}

}

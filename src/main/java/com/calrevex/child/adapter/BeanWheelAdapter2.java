/*
 * Shows a list of beans in a wheel view as their text values, with a count of zero for a null list
 * and at most five visible rows.
 */
package com.calrevex.child.adapter;

import com.calrevex.child.bean.Bean;

import java.util.ArrayList;

public class BeanWheelAdapter2 implements su.wheelview.WheelAdapter {

	private ArrayList<Bean> beans;

	public BeanWheelAdapter2(ArrayList<Bean> beans) {
		this.beans = beans;
	}

	@Override
	public int getItemsCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public String getItem(int index) {
		// An index past the end gives null instead of throwing.
		return index <= beans.size() - 1 ? beans.get(index).text : null;
	}

	@Override
	public int getMaxVisibleItems() {
		return 5;
	}

	public void setBeans(ArrayList<Bean> beans) {
		// null becomes an empty list, so getItemsCount() and getItem(int) work afterwards.
		if (beans != null) {
			this.beans = beans;
		} else {
			this.beans = new ArrayList<Bean>();
		}
	}
}

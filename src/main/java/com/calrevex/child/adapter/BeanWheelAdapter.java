/*
 * Feeds a wheel picker from a list of Bean objects, showing each bean's text field and reporting
 * zero items while no list is set.
 */
package com.calrevex.child.adapter;

import com.calrevex.child.bean.Bean;

import java.util.ArrayList;

import su.wheelview.WheelAdapter;

/**
 * WheelView的简单适配器
 * 
 * 
 */
public class BeanWheelAdapter implements WheelAdapter {

	private ArrayList<Bean> items;

	public BeanWheelAdapter(ArrayList<Bean> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int index) {
		// An index past the last element yields null instead of an item.
		if (index <= items.size() - 1) {
			return items.get(index).text;
		}
		return null;
	}

	public void setItems(ArrayList<Bean> items) {
		if (items != null) {
			this.items = items;
		} else {
			// A null argument becomes an empty list, so the count reads zero.
			this.items = new ArrayList<Bean>();
		}
	}
	
	@Override
	public int getMaxVisibleItems() {
		
		// The wheel shows at most five rows at once.
		return 5;
	}

}

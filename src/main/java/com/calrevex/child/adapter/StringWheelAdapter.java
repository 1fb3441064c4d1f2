package com.calrevex.child.adapter;

import java.util.ArrayList;

/**
 * Feeds a list of strings to a wheel.
 */
public class StringWheelAdapter implements su.wheelview.WheelAdapter {

	private ArrayList<String> items;

	public StringWheelAdapter(ArrayList<String> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int index) {
		// An index past the end returns null. A null list makes getItemsCount() return 0, but this method
		// would throw.
		return index <= items.size() - 1 ? items.get(index) : null;
	}

	@Override
	public int getMaxVisibleItems() {
		return 5;
	}

}

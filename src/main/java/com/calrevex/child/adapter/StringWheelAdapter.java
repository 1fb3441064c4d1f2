package com.calrevex.child.adapter;

import java.util.ArrayList;

/**
 * Feeds a list of strings to a wheel.
 */
public class StringWheelAdapter implements su.wheelview.e {

	private ArrayList<String> items;

	public StringWheelAdapter(ArrayList<String> items) {
		this.items = items;
	}

	@Override
	public int a() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String a(int index) {
		// An index past the end returns null. A null list makes a() return 0, but this method
		// would throw.
		return index <= items.size() - 1 ? items.get(index) : null;
	}

	@Override
	public int b() {
		return 5;
	}

}

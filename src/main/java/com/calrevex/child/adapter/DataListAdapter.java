package com.calrevex.child.adapter;

import android.content.Context;

import com.calrevex.child.base.BaseListAdapter;

import java.util.List;

/**
 * List adapter whose callers replace or read its list as data: setData and setList keep the given
 * list by reference and redraw; getData and getList return it.
 */
public abstract class DataListAdapter<T> extends BaseListAdapter<T> {

	public DataListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	public void setData(List<T> data) {
		// The list is kept, not copied, so later changes by the caller show after the next
		// notifyDataSetChanged.
		this.items = data;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return items;
	}

	public void setList(List<T> list) {
		setData(list);
	}

	public List<T> getList() {
		return items;
	}
}

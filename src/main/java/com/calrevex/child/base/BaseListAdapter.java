/*
 * Base adapter over a caller-supplied List: the count, items and ids come from that list, and
 * subclasses build rows in getView using the shared inflater.
 */
package com.calrevex.child.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context context;
	public List<T> items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);

	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Only replaces the list reference; the attached view redraws after notifyDataSetChanged is
	 * called.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}

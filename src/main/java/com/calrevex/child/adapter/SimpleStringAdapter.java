/*
 * Shows a string array as a list of centered single-TextView rows, using each row's position as
 * its item id.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import yuerhelper.com.R;

public class SimpleStringAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private String[] items;

	public SimpleStringAdapter(Context context, String[] items) {
		inflater = LayoutInflater.from(context);

		this.items = items;
	}

	@Override
	public int getCount() {
		// The array must be non-null, because the count and lookups read it directly.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// The inflated layout's root must be a TextView, because it is cast and later reused
			// as the row itself.
			textView = (TextView) inflater.inflate(R.layout.list_item_simple,
					null);
		} else {
			textView = (TextView) convertView;
		}

		textView.setText(items[position]);
		// Gravity is set on each bind, so it overrides any gravity given in the layout.
		textView.setGravity(Gravity.CENTER);

		return textView;
	}
}

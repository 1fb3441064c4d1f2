/*
 * Shows each ClassInform as a row with its title and creation date. getView inflates the row
 * layout only when no recycled view is passed. It keeps the two text views in a ClassInformHolder
 * stored as the view's tag, then writes the item at the given position into them.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevex.child.bean.ClassInform;

import java.util.List;

import yuerhelper.com.R;

public class ClassInformAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on each call, so it must not be null.
	 */
	private List<ClassInform> items;
	private LayoutInflater inflater;

	public ClassInformAdapter(List<ClassInform> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassInformHolder holder;
		if (convertView == null) {
			holder = new ClassInformHolder(this);
			convertView = inflater.inflate(R.layout.list_item_classinform, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_listitem_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_tv_class_inform_date);
			convertView.setTag(holder);
		} else {
			// Recycled row: the holder saved at inflation is reused, so the views are not searched
			// again.
			holder = (ClassInformHolder) convertView.getTag();
		}
		holder.titleView.setText(items.get(position).getTitle());
		holder.dateView.setText(items.get(position).getCreateDate());
		return convertView;
	}

}

/*
 * Gives each Item an i_service_item row showing its name and count, read straight from the item's
 * fields. The row views are found once and held in a ViewHolder tag, so reused rows just get new
 * text.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Item;

import java.util.List;

import yuerhelper.com.R;

/**
 * The items a service package contains: name and count.
 */
public class ServiceItemAdapter extends BaseListAdapter<Item> {

	public ServiceItemAdapter(Context context, List<Item> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_service_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.i_service_item_tv_name);
			holder.countView = (TextView) convertView.findViewById(R.id.i_service_item_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row shows only the current item.
		Item item = items.get(position);
		holder.nameView.setText(item.name);
		holder.countView.setText(item.count);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView countView;
	}
}

/*
 * Each row has only one text view, so the TextView itself is the row's tag instead of a holder
 * class. It shows the SortBean's text field.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.SortBean;

import java.util.List;

import yuerhelper.com.R;

/**
 * Province, city or district names of the area pickers, one per row.
 */
public class AreaAdapter extends DataListAdapter<SortBean> {

	public AreaAdapter(Context context, List<SortBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_area, null);
			nameView = (TextView) convertView.findViewById(R.id.i_area_tv_name);
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(items.get(position).text);
		return convertView;
	}
}

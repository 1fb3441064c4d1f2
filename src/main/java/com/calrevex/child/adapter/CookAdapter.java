/*
 * Lists CookOrCourse entries as rows with a name, a time and an optional picture marker, and
 * highlights the current entry. Each row is inflated once. Its views are kept in a CookHolder tag
 * and refilled whenever the row is reused. A null or empty name or time is replaced with a
 * placeholder string.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.bean.CookOrCourse;

import java.util.List;

import yuerhelper.com.R;

public class CookAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CookOrCourse> items;
	private Context context;
	/**
	 * Placeholder read once from R.string.empty in the constructor, shown whenever a name or time
	 * is null or empty.
	 */
	private String emptyText;

	public CookAdapter(List<CookOrCourse> items, Context context, ListView lv) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.emptyText = context.getResources().getString(R.string.empty);
		this.context = context;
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
		CookHolder holder;
		if (convertView == null) {
			holder = new CookHolder(this);
			convertView = inflater.inflate(R.layout.list_cook_item, null);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.i_cook_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_cook_tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_cook_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (CookHolder) convertView.getTag();
		}

		CookOrCourse cook = items.get(position);
		if (TextUtils.isEmpty(cook.name))
			holder.nameView.setText(emptyText);
		else
			holder.nameView.setText(cook.name);
		holder.timeView.setText(TextUtils.isEmpty(cook.time) ? emptyText : cook.time);

		// havePic only toggles whether the picture view is visible; no image is loaded here.
		if (cook.havePic)
			holder.pictureView.setVisibility(View.VISIBLE);
		else
			holder.pictureView.setVisibility(View.GONE);
		
		// Both branches set both colors, so a recycled row never keeps the highlight of an earlier
		// current item. In the plain case the time uses time_color rather than black.
		if(cook.isCurrent) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.current_week_color));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.current_week_color));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.time_color));
		}

		return convertView;
	}

}

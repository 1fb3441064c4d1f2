/*
 * Shows a list of mixed objects as single-line rows, taking the text from Course titles or
 * Ecdpoint names. Rows are inflated once and their label is kept in a SimpleListHolder tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevex.child.bean.Course;
import com.calrevex.child.bean.Ecdpoint;

import java.util.List;

import yuerhelper.com.R;

public class SimpleListAdapter extends BaseAdapter {

	/**
	 * The element type is open, so getView checks each item's class at run time; the list must not
	 * be null.
	 */
	List<?> items;
	private LayoutInflater inflater;

	public SimpleListAdapter(List<?> items, Context context) {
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
		SimpleListHolder holder;
		if (convertView == null) {
			holder = new SimpleListHolder(this);
			convertView = inflater.inflate(R.layout.list_item_simple, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.tv_listitem_name);
			convertView.setTag(holder);
		} else {
			// Recycled row: the label found at inflation is reused from the tag.
			holder = (SimpleListHolder) convertView.getTag();
		}
		
		if(items.get(position) instanceof Course){
			holder.labelView.setText(((Course)items.get(position)).getTitle());
		}else if(items.get(position) instanceof Ecdpoint){
			holder.labelView.setText(((Ecdpoint)items.get(position)).getName());
		}

		return convertView;
	}

}

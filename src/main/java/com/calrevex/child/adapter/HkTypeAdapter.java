/*
 * Lists string labels and draws the selected one in the highlight color and the others in the
 * default text color. Rows are reused through an HkTypeHolder tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;

import java.util.List;

import yuerhelper.com.R;

public class HkTypeAdapter extends BaseListAdapter<String> {

	/**
	 * Starts at 0, so the first label is highlighted until another index is chosen.
	 */
	private int selectedIndex = 0;
	
	public HkTypeAdapter(Context context, List<String> items) {
		super(context, items);
	}
	
	public void setSelectedIndex(int selectedIndex) {
		// A value of -1 is ignored, and an unchanged index skips the redraw, so calling this with
		// 2 while 2 is selected does nothing. Any other change triggers notifyDataSetChanged so
		// every visible row is recolored.
		if(selectedIndex != -1 && this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HkTypeHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.i_hk_type, null);
			holder = new HkTypeHolder(this);
			holder.label = (TextView) v.findViewById(R.id.i_hk_type);
			v.setTag(holder);
		} else {
			holder = (HkTypeHolder) v.getTag();
		}
		holder.label.setText(items.get(position));
		if(position == selectedIndex) {
			holder.label.setTextColor(context.getResources().getColor(R.color.app_top_bg));
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.text_color_default));
		}
		return v;
	}
}

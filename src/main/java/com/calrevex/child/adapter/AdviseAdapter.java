/*
 * Shows each Advise's recomContent beside a number taken from its place in the list, not from the
 * advice itself. Row views are reused through a holder of the two text views.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Advise;

import java.util.List;

import yuerhelper.com.R;

/**
 * The numbered advice of a test report.
 */
public class AdviseAdapter extends BaseListAdapter<Advise> {

	public AdviseAdapter(Context context, List<Advise> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_advise, null);
			holder = new ViewHolder();
			holder.numberView = (TextView) convertView.findViewById(R.id.i_advise_tv_number);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_advise_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions start at 0, so the first advice reads "1" and the numbering follows list
		// order.
		holder.numberView.setText(String.valueOf(position + 1));
		holder.contentView.setText(items.get(position).recomContent);
		return convertView;
	}

	static class ViewHolder {
		TextView numberView;
		TextView contentView;
	}
}

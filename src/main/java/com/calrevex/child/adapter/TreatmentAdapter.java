/*
 * Gives each Treatment an i_treatment row with its name and a check image that is shown while
 * isSelected is true. The views are found once and kept in a ViewHolder tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Treatment;

import java.util.List;

import yuerhelper.com.R;

/**
 * Intervention types to choose from, with a check mark on the selected ones.
 */
public class TreatmentAdapter extends DataListAdapter<Treatment> {

	public TreatmentAdapter(Context context, List<Treatment> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_treatment, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.i_treatment_tv_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_treatment_iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Treatment treatment = items.get(position);
		holder.nameView.setText(treatment.name);
		// INVISIBLE rather than GONE keeps the check's space, so names stay in place as the
		// selection changes. The visibility is set on every bind, which clears a recycled row's
		// old mark.
		holder.checkView.setVisibility(treatment.isSelected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}

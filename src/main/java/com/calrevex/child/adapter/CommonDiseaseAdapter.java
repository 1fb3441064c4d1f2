/*
 * Binds each disease to one recycled grid cell, a single TextView that shows the disease name and
 * is drawn selected when the bean's flag says so.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.DiseaseBean;

import java.util.List;

import yuerhelper.com.R;

/**
 * The common diseases shown as a grid of names; the selected one is drawn selected.
 */
public class CommonDiseaseAdapter extends DataListAdapter<DiseaseBean> {

	public CommonDiseaseAdapter(Context context, List<DiseaseBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_common_disease, null);
			nameView = (TextView) convertView.findViewById(R.id.i_common_disease_tv_name);
			// The TextView itself is the view tag, so a recycled cell gets its name view back
			// without another findViewById.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		DiseaseBean disease = items.get(position);
		nameView.setText(disease.getDiseaseName());
		// Set on every bind, true or false, so a recycled cell never keeps the selection of the
		// disease it showed before.
		nameView.setSelected(disease.isSelected());
		return convertView;
	}
}

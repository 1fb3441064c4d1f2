/*
 * Binds each hospital to a recycled row. The picture URL is loaded by the shared image loader with
 * the placeholder options, and name and description are set as text. The ViewHolder in the view
 * tag saves the three findViewById lookups on reuse.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Hospital;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * Hospitals of the transfer treatment list: picture, name and description.
 */
public class HospitalAdapter extends DataListAdapter<Hospital> {

	public HospitalAdapter(Context context, List<Hospital> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_hospital, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_hospital_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_hospital_tv_name);
			holder.descView = (TextView) convertView.findViewById(R.id.i_hospital_tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Hospital hospital = items.get(position);
		// Every field is set on every bind, so a reused row shows no text from the hospital it
		// held before.
		ImageOptions.imageLoader.displayImage(hospital.getHospitalImage(), holder.imageView,
				ImageOptions.stubOptions);
		holder.nameView.setText(hospital.getHospitalName());
		holder.descView.setText(hospital.getHospitalDesc());
		return convertView;
	}

	/**
	 * Holds the views found once at inflation.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView descView;
	}
}

/*
 * Shows each Service as a grid cell of picture and title, built from the i_recommend layout. The
 * views are looked up once per new cell and kept in a ViewHolder tag. A recycled cell then only
 * has its image and title replaced.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Service;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The services recommended under the referral list, as a grid of picture and title.
 */
public class RecommendAdapter extends DataListAdapter<Service> {

	public RecommendAdapter(Context context, List<Service> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_recommend, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_recommend_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_recommend_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Service service = items.get(position);
		// Both the picture and the title are set on every bind, so a recycled cell never keeps the
		// previous service's content.
		ImageOptions.imageLoader.displayImage(service.getImage(), holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(service.getTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
	}
}

/*
 * Binds each VipService to an i_vip_service grid cell with the product picture, name and price. A
 * new cell has its views found once and cached as a ViewHolder tag; a reused cell only has the
 * three values replaced.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.VipService;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * VIP service products as a grid: picture, name and price.
 */
public class VipServiceAdapter extends DataListAdapter<VipService> {

	public VipServiceAdapter(Context context, List<VipService> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_vip_service, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_vip_service_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_vip_service_tv_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.i_vip_service_tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipService service = items.get(position);
		// The picture loads through the shared image loader with the stub options, as the other
		// service lists do, while avatars use the head options.
		ImageOptions.imageLoader.displayImage(service.getProductImage(), holder.imageView, ImageOptions.stubOptions);
		holder.nameView.setText(service.getProductName());
		// The price text is set as the product supplies it, with no formatting here.
		holder.priceView.setText(service.getProductPrice());
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
	}
}

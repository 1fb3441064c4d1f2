/*
 * Fills an i_service row for each Service: a picture through the shared loader, the title, and the
 * discount and original price texts. Rows are inflated once and rebound through a ViewHolder tag.
 * The constructor used decides, once per adapter, whether the inner layout gets a click listener.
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
 * Health services: picture, title, discount and original price. With a click listener the row
 * carries its Service as tag and reports taps to it; without one the list's item click is used.
 */
public class ServiceAdapter extends DataListAdapter<Service> {

	/**
	 * This is null when the adapter is built with the two-argument constructor, and it never
	 * changes afterwards, so all rows of one adapter handle taps the same way.
	 */
	private View.OnClickListener clickListener;

	public ServiceAdapter(Context context, List<Service> items) {
		this(context, items, null);
	}

	public ServiceAdapter(Context context, List<Service> items, View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_service, null);
			holder = new ViewHolder();
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.i_service_vg);
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_service_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_service_tv_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.i_service_tv_price);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.i_service_tv_original_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Service service = items.get(position);
		ImageOptions.imageLoader.displayImage(service.getImage(), holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(service.getTitle());
		// Both prices go into the views as the service supplies them; no formatting happens here.
		holder.priceView.setText(service.getDiscountPrice());
		holder.originalPriceView.setText(service.getOriginalPrice());
		// clickListener is the same for every row, so skipping this block never leaves a recycled
		// row with a stale Service. With a listener, the tag is replaced on each bind, so a tap
		// hands over the service shown now.
		if (clickListener != null) {
			holder.itemLayout.setTag(service);
			holder.itemLayout.setOnClickListener(clickListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ViewGroup itemLayout;
		ImageView imageView;
		TextView titleView;
		TextView priceView;
		TextView originalPriceView;
	}
}

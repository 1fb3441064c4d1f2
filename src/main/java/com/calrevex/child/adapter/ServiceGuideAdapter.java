/*
 * Binds each ServiceGuide to an i_service_guide row with four texts: title, address, telephone and
 * distance. Rows are inflated once, their views are cached in a ViewHolder tag, and every text is
 * replaced on each bind.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.ServiceGuide;

import java.util.List;

import yuerhelper.com.R;

/**
 * Public service places near the user: name, address, telephone and distance.
 */
public class ServiceGuideAdapter extends BaseListAdapter<ServiceGuide> {

	/**
	 * The list comes before the context here, the reverse of the superclass constructor, so
	 * callers must pass them in this order.
	 */
	public ServiceGuideAdapter(List<ServiceGuide> items, Context context) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_service_guide, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.i_service_guide_tv_title);
			holder.addressView = (TextView) convertView.findViewById(R.id.i_service_guide_tv_address);
			holder.telephoneView = (TextView) convertView.findViewById(R.id.i_service_guide_tv_telephone);
			holder.distanceView = (TextView) convertView.findViewById(R.id.i_service_guide_tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceGuide guide = items.get(position);
		holder.titleView.setText(guide.getTitle());
		holder.addressView.setText(guide.getAdress());
		holder.telephoneView.setText(guide.getTelephone());
		// The distance is shown as the guide returns it; no distance is computed here.
		holder.distanceView.setText(guide.getDistance());
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView addressView;
		TextView telephoneView;
		TextView distanceView;
	}
}

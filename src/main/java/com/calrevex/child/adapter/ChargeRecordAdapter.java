/*
 * Binds each ChargeDetail into a recycled row through a holder of three text views, showing the
 * item's title, the exchange date and the points spent.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.ChargeDetail;

import java.util.List;

import yuerhelper.com.R;

/**
 * The points exchange records: what was exchanged, when, and for how many points.
 */
public class ChargeRecordAdapter extends DataListAdapter<ChargeDetail> {

	public ChargeRecordAdapter(Context context, List<ChargeDetail> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_charge_record, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.i_charge_record_tv_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_charge_record_tv_date);
			holder.pointsView = (TextView) convertView.findViewById(R.id.i_charge_record_tv_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChargeDetail detail = items.get(position);
		holder.titleView.setText(detail.getCommodityTitle());
		holder.dateView.setText(detail.getExchangeDate());
		// Every record is shown as spent because the minus sign is put in front of the raw value,
		// so 50 displays as "-50". The sign never comes from the data.
		holder.pointsView.setText("-" + detail.getCommodityPoints());
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView dateView;
		TextView pointsView;
	}
}

/*
 * Fills recycled rows with each Alert's title and creation date, using the shared DualTextHolder
 * kept on the row's tag. The constructor takes the list before the context, the opposite order to
 * the base class.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Alert;

import java.util.List;

import yuerhelper.com.R;

/**
 * The teachers' reminders: title and date.
 */
public class AlertListAdapter extends BaseListAdapter<Alert> {

	public AlertListAdapter(List<Alert> items, Context context) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DualTextHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_alert, null);
			holder = new DualTextHolder(this);
			holder.firstText = (TextView) convertView.findViewById(R.id.i_alert_tv_title);
			holder.secondText = (TextView) convertView.findViewById(R.id.i_alert_tv_date);
			convertView.setTag(holder);
		} else {
			holder = (DualTextHolder) convertView.getTag();
		}
		Alert alert = items.get(position);
		holder.firstText.setText(alert.getTitle());
		holder.secondText.setText(alert.getCreateDate());
		return convertView;
	}
}

/*
 * Turns each SystemInfo into an i_system_info row with its title, content and creation time, plus
 * an unread marker. The views are found once per new row and kept in a ViewHolder tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.SystemInfo;
import com.calrevex.child.util.DateUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * System messages: title, content, date, and a dot while unread (isRead 0).
 */
public class SystemInfoAdapter extends DataListAdapter<SystemInfo> {

	public SystemInfoAdapter(Context context, List<SystemInfo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_system_info, null);
			holder = new ViewHolder();
			holder.unreadView = (ImageView) convertView.findViewById(R.id.i_system_info_iv_unread);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_system_info_tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_system_info_tv_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_system_info_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemInfo info = items.get(position);
		// Only isRead 0 shows the dot, and any other value counts as read. INVISIBLE rather than
		// GONE keeps the dot's space, so read and unread rows line up.
		holder.unreadView.setVisibility(info.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
		holder.titleView.setText(info.title);
		holder.contentView.setText(info.content);
		// A createTime of 0 leaves the time empty instead of formatting zero.
		holder.timeView.setText(info.createTime != 0 ? DateUtil.formatDate(info.createTime) : "");
		return convertView;
	}

	static class ViewHolder {
		ImageView unreadView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
	}
}

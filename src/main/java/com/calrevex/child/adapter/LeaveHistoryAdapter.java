/*
 * Shows leave-history entries in a list with sticky headers. The header library groups
 * neighbouring rows by the id that getHeaderId returns. getHeaderView shows the entry's date as
 * the header text and hides the header for id 0. Rows show the entry content, and only id-0 rows
 * display a status icon, chosen by the isNew flag. Both kinds of view keep their holders in the
 * view tag, so recycled views skip lookups.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.LeaveHistory;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import yuerhelper.com.R;

public class LeaveHistoryAdapter extends DataListAdapter<LeaveHistory> implements
		StickyListHeadersAdapter {

	public LeaveHistoryAdapter(Context context, List<LeaveHistory> items) {
		super(context, items);
	}

	@Override
	public long getHeaderId(int position) {

		// The entry id serves as the header id, so consecutive entries that share an id sit under
		// one header.
		return items.get(position).id;
	}

	@Override
	public View getHeaderView(int position, View convertView,
			ViewGroup parentView) {

		LeaveHeaderHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_leave_header, null);
			holder = new LeaveHeaderHolder(this);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.i_leave_header);
			convertView.setTag(holder);
		} else {
			holder = (LeaveHeaderHolder) convertView.getTag();
		}
		LeaveHistory leaveHeader = items.get(position);

		if (leaveHeader.id == 0) { // id为0的项不显示头部
			// A recycled header view may have been hidden, so visibility is set in both branches.
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.headerText.setText(leaveHeader.date);
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaveItemHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new LeaveItemHolder(this);
			convertView = inflater.inflate(R.layout.i_leave_history, null);
			itemHolder.statusIcon = (ImageView) convertView
					.findViewById(R.id.i_leave_iv);
			itemHolder.contentText = (TextView) convertView
					.findViewById(R.id.i_leave_tv_content);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (LeaveItemHolder) convertView.getTag();
		}

		LeaveHistory leave = items.get(position);

		if (leave.id == 0) { // id为0的项显示状态图标
			itemHolder.statusIcon.setVisibility(View.VISIBLE);
			// isNew equal to "1" shows the new icon; any other value, including null, shows the
			// unreplied icon.
			if ("1".equals(leave.isNew)) {
				itemHolder.statusIcon.setImageResource(R.drawable.leave_new);
			} else {
				itemHolder.statusIcon.setImageResource(R.drawable.unreply);
			}
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the content text stays aligned
			// across rows.
			itemHolder.statusIcon.setVisibility(View.INVISIBLE);
		}
		itemHolder.contentText.setText(leave.content);
		return convertView;
	}

}

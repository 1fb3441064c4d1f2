/*
 * Feeds a sticky-header list of sent invitations. getHeaderId groups rows by their createDate
 * string, getHeaderView draws that date, and getView binds the phone number and invitee name
 * inside a swipeable row. The shared delete listener learns which row to remove from the position
 * in the delete button's tag. Header ids come from the date text, so rows share a header only when
 * their date strings match exactly.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.InviteHistory;
import com.calrevex.child.widget.SwipeLayout;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import yuerhelper.com.R;

/**
 * The invitations sent, under sticky headers of their creation date. Each row is a SwipeLayout
 * that slides open a delete button carrying the row position as tag.
 */
public class InviteHistoryAdapter extends DataListAdapter<InviteHistory> implements StickyListHeadersAdapter {

	private View.OnClickListener deleteClickListener;

	public InviteHistoryAdapter(Context context, List<InviteHistory> items, View.OnClickListener deleteClickListener) {
		super(context, items);
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public long getHeaderId(int position) {
		// Equal date strings give equal hash codes and so one header; a null date maps to id 0.
		String date = items.get(position).createDate;
		return date == null ? 0 : date.hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView dateView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_invite_history_header, null);
			dateView = (TextView) convertView.findViewById(R.id.i_invite_history_header_tv_date);
			convertView.setTag(dateView);
		} else {
			dateView = (TextView) convertView.getTag();
		}
		// The header text is the raw createDate of the row the header is asked for.
		dateView.setText(items.get(position).createDate);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_invite_history, null);
			holder = new ViewHolder();
			// The swipe layout holds two children: the content, and the delete button it slides open.
			SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.i_invite_history_swipe);
			ViewGroup contentLayout = (ViewGroup) swipeLayout.findViewById(R.id.i_invite_history_vg_content);
			holder.swipeLayout = swipeLayout;
			holder.phoneView = (TextView) contentLayout.findViewById(R.id.i_invite_history_tv_phone);
			holder.nameView = (TextView) contentLayout.findViewById(R.id.i_invite_history_tv_name);
			holder.deleteView = (TextView) swipeLayout.findViewById(R.id.i_invite_history_tv_delete);
			// register runs only when the row is first inflated; recycled rows skip it.
			SwipeLayout.register(swipeLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteHistory history = items.get(position);
		// Closed on every bind, recycled or new, so a row slid open for one invitation doesn't
		// show up open for another.
		SwipeLayout.closeLayout(holder.swipeLayout);
		holder.phoneView.setText(history.phone);
		holder.nameView.setText(history.beInvited);
		// The delete button's tag is refreshed on each bind, so the shared listener gets the
		// current row.
		holder.deleteView.setTag(position);
		holder.deleteView.setOnClickListener(deleteClickListener);
		return convertView;
	}

	static class ViewHolder {
		SwipeLayout swipeLayout;
		TextView phoneView;
		TextView nameView;
		TextView deleteView;
	}
}

/*
 * Binds each UserRankBean to an i_rank row showing rank, avatar, user name and points. getView
 * inflates a row only when the list offers no view to reuse. It caches the four child views in a
 * ViewHolder kept as the row's tag, so later binds skip the lookups. The items list and the
 * inflater come from BaseListAdapter.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.UserRankBean;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The points ranking: place, avatar, user name and points.
 */
public class RankListAdapter extends BaseListAdapter<UserRankBean> {

	public RankListAdapter(Context context, List<UserRankBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_rank, null);
			holder = new ViewHolder();
			holder.rankView = (TextView) convertView.findViewById(R.id.i_rank_tv_rank);
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_rank_iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_rank_tv_name);
			holder.pointsView = (TextView) convertView.findViewById(R.id.i_rank_tv_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserRankBean rank = items.get(position);
		// Rank and points are numbers, so String.valueOf turns them into text before setText; a
		// rank of 3 shows as "3".
		holder.rankView.setText(String.valueOf(rank.getRank()));
		// The avatar loads into the reused ImageView through the shared image loader with the
		// head-picture options.
		ImageOptions.imageLoader.displayImage(rank.getImage(), holder.imageView, ImageOptions.headOptions);
		holder.nameView.setText(rank.getUserName());
		holder.pointsView.setText(String.valueOf(rank.getPoints()));
		return convertView;
	}

	static class ViewHolder {
		TextView rankView;
		ImageView imageView;
		TextView nameView;
		TextView pointsView;
	}
}

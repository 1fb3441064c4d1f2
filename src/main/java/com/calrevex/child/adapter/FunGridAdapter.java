/*
 * Binds each server-configured function to a grid cell. The icon is loaded by the shared image
 * loader with the empty options, and the title is coloured through FunListAdapter.applyTitleColor.
 * Cells are recycled through a ViewHolder in the view tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The nine-grid of school functions configured by the server: icon and title.
 */
public class FunGridAdapter extends DataListAdapter<MyPageConfig> {

	public FunGridAdapter(Context context, List<MyPageConfig> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_fun_grid, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.i_fun_grid_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_fun_grid_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPageConfig config = items.get(position);
		ImageOptions.imageLoader.displayImage(config.getImage(), holder.iconView, ImageOptions.emptyOptions);
		holder.titleView.setText(config.getTitle());
		// Shares the list style's colour handling, so grid and list titles read the same colour
		// strings the same way.
		FunListAdapter.applyTitleColor(holder.titleView, config.getTitleColor());
		return convertView;
	}

	/**
	 * Holds the icon and title views found once at inflation.
	 */
	static class ViewHolder {
		ImageView iconView;
		TextView titleView;
	}
}

package com.calrevex.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * School function entries configured by the server, in one of four styles: 0 half width, 1 full
 * width, 2 small full width, 3 big half width. Every style shows the picture and title; the full
 * width styles also show the description.
 */
public class FunListAdapter extends DataListAdapter<MyPageConfig> {

	/**
	 * The style is fixed for the adapter's life, so all rows share one style.
	 */
	private int style;

	public FunListAdapter(Context context, List<MyPageConfig> items, int style) {
		super(context, items);
		this.style = style;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_fun_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_fun_list_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_fun_list_tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.i_fun_list_tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPageConfig config = items.get(position);
		ImageOptions.imageLoader.displayImage(config.getImage(), holder.imageView, ImageOptions.emptyOptions);
		holder.titleView.setText(config.getTitle());
		applyTitleColor(holder.titleView, config.getTitleColor());
		// Visibility is set in both branches, so any other style, including an unknown value,
		// hides the description.
		if (style == 1 || style == 2) {
			holder.descView.setVisibility(View.VISIBLE);
			holder.descView.setText(config.getDesc());
		} else {
			holder.descView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Uses the configured title colour (such as "#333333") when it parses; otherwise the layout's
	 * colour stays.
	 */
	static void applyTitleColor(TextView titleView, String titleColor) {
		// Color.parseColor takes "#RRGGBB", "#AARRGGBB" and some colour names and throws
		// IllegalArgumentException on anything else. A null or empty colour is skipped before
		// parsing.
		if (!TextUtils.isEmpty(titleColor)) {
			try {
				titleView.setTextColor(Color.parseColor(titleColor));
			} catch (IllegalArgumentException e) {
				// An unknown colour keeps the layout's colour.
			}
		}
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descView;
	}
}

/*
 * Fills a list row with a PhysiqueTest's picture, title and description. The three views are found
 * once for each inflated row, cached in a ViewHolder set as the row's tag, and read back when a
 * row is reused. No click handling is set here.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.PhysiqueTest;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * Physique tests: picture, title and description.
 */
public class PhysiqueTestAdapter extends DataListAdapter<PhysiqueTest> {

	public PhysiqueTestAdapter(Context context, List<PhysiqueTest> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_physique_test, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_physique_test_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_physique_test_tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.i_physique_test_tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhysiqueTest test = items.get(position);
		// Called on every bind, so a reused row's image view switches to the current test's
		// picture instead of keeping the previous one.
		ImageOptions.imageLoader.displayImage(test.getImage(), holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(test.getTitle());
		holder.descView.setText(test.getDesc());
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descView;
	}
}

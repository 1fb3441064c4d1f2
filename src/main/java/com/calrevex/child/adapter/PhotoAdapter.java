/*
 * Shows up to nine photo thumbnails, loading each item's path3 image into a recycled cell through
 * the shared image loader.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

public class PhotoAdapter extends BaseListAdapter<Photo2> {

	public PhotoAdapter(Context context, List<Photo2> items) {
		super(context, items);
	}

	@Override
	public int getCount() {
		// More than nine items are capped at nine, and a null list also reports nine cells, which
		// getView leaves without an image; smaller lists use the base count.
		if (items == null || items.size() > 9) {
			return 9;
		} 
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder2 holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_leader_photo, null);
			holder = new PhotoHolder2(this);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.i_leader_photo_iv);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder2) convertView.getTag();
		}

		// Null items are skipped, so the cell keeps whatever image the recycled view already
		// showed.
		if (items != null && items.get(position) != null) {
			ImageOptions.imageLoader.displayImage(items.get(position).path3,
					holder.photoView, ImageOptions.emptyOptions,
					ImageOptions.loadingListener);
		}
		return convertView;
	}
}

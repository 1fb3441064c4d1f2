/*
 * Binds each parenting article to a recycled row. imageurl is loaded through the shared image
 * loader with the placeholder options, and title goes into the text view. The ViewHolder stored as
 * the row's tag caches both views.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * Parenting articles (collections, teacher's guidance): picture and title.
 */
public class KindMyCollectionAdapter extends BaseListAdapter<KindParentKnowledge> {

	/**
	 * Takes the list first and the context second, then hands them to the superclass in the other
	 * order.
	 */
	public KindMyCollectionAdapter(List<KindParentKnowledge> items, Context context) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_my_collection, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_my_collection_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_my_collection_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KindParentKnowledge knowledge = items.get(position);
		// The image is requested on every bind, so a reused row is asked to show the new article's
		// picture.
		ImageOptions.imageLoader.displayImage(knowledge.imageurl, holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(knowledge.title);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
	}
}

/*
 * Shows a grid of knowledge entries, each as a title and an image loaded through the shared
 * ImageOptions loader. The constructor also installs a scroll listener on the given grid that
 * pauses loading while the grid scrolls or flings. The adapter therefore has to be built with the
 * grid it will serve.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.image.ImageOptions;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

import yuerhelper.com.R;

public class KnowledgePhotoAdapter extends BaseAdapter {

	private List<KindParentKnowledge> items;

	private LayoutInflater inflater;

	public KnowledgePhotoAdapter(List<KindParentKnowledge> items,
								 Context context, GridView gridView) {
		this.items = items;

		inflater = LayoutInflater.from(context);

		gridView.setOnScrollListener(new PauseOnScrollListener(
				ImageOptions.imageLoader, true, true));
	}

	@Override
	public int getCount() {
		// The item list must be non-null, because count, item and view lookups all read it
		// directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {
			holder = new PhotoHolder();
			convertView = inflater.inflate(R.layout.list_item_knowledge_photo,
					null);

			holder.photoImage = (ImageView) convertView
					.findViewById(R.id.img_photo);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_photo_titlte);
			convertView.setTag(holder);
		} else {
			// A recycled cell gets its holder back from the tag set when the cell was first
			// inflated.
			holder = (PhotoHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).title);

		// Concatenating with a string turns a null URL into the text "null", so the check below
		// skips loading only for an empty URL.
		String imageurl = "" + items.get(position).imageurl; 
		
		if (!TextUtils.isEmpty(imageurl)) {
			ImageOptions.imageLoader.displayImage(imageurl, holder.photoImage, ImageOptions.stubOptions, ImageOptions.loadingListener);
		}

		return convertView;
	}

}

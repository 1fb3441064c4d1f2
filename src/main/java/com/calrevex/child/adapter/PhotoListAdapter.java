package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.Photo;
import com.calrevex.child.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * The photo thumbnails inside a list row. The row's grid carries what its item click listener
 * needs as tag. In choice mode every thumbnail has a choice mark, drawn chosen when the photo is,
 * whose tags R.id.CHOICE and R.id.POSITION hold the photo's index and the row's position.
 */
public class PhotoListAdapter extends DataListAdapter<Photo> {

	/**
	 * Stays 0 with the first constructor, where it is never used.
	 */
	private int rowPosition;
	private View.OnClickListener choiceClickListener;

	public PhotoListAdapter(Context context, List<Photo> items) {
		super(context, items);
	}

	public PhotoListAdapter(Context context, List<Photo> items, int rowPosition,
			View.OnClickListener choiceClickListener) {
		super(context, items);
		this.rowPosition = rowPosition;
		this.choiceClickListener = choiceClickListener;
	}

	/**
	 * The photos of a comma-joined list of picture addresses, such as "a,b"; each address serves as
	 * original, middle and small picture. An empty list gives no photos.
	 */
	public static ArrayList<Photo> toPhotos(String urls) {
		// Empty pieces are skipped, so "a,,b" gives two photos. Every photo is marked isUpload.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		if (!TextUtils.isEmpty(urls)) {
			for (String url : urls.split(",")) {
				if (!TextUtils.isEmpty(url)) {
					Photo photo = new Photo();
					photo.path = url;
					photo.midPath = url;
					photo.smallPath = url;
					photo.isUpload = true;
					photos.add(photo);
				}
			}
		}
		return photos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_photo_list, null);
			holder = new ViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.i_photo_list_iv);
			holder.choiceView = (ImageView) convertView.findViewById(R.id.i_photo_list_iv_choice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = items.get(position);
		// The small picture is preferred; the original is used when no small picture is set.
		String path = TextUtils.isEmpty(photo.smallPath) ? photo.path : photo.smallPath;
		ImageOptions.imageLoader.displayImage(path, holder.photoView, ImageOptions.stubOptions);
		// Only the second constructor gives a choice listener, so rows built with the first never
		// show a choice mark.
		if (choiceClickListener != null) {
			holder.choiceView.setVisibility(View.VISIBLE);
			holder.choiceView.setSelected(photo.isChoice);
			// Two keyed tags let one listener learn both the photo and the row; the keys must be
			// resource ids, as View.setTag(int, Object) requires.
			holder.choiceView.setTag(R.id.CHOICE, position);
			holder.choiceView.setTag(R.id.POSITION, rowPosition);
			holder.choiceView.setOnClickListener(choiceClickListener);
		} else {
			holder.choiceView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView photoView;
		ImageView choiceView;
	}
}

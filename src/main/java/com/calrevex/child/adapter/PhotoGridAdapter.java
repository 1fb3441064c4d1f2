package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.Photo;
import com.calrevex.child.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * The photos being added to a record, as a grid. Given a maximum, the grid ends with an add cell
 * while fewer photos than the maximum are there, and every photo shows a delete button; without
 * one, there is no add cell and the delete buttons show only in delete mode. A delete button
 * carries the photo's index as tag.
 */
public class PhotoGridAdapter extends DataListAdapter<Photo> {

	private int maxCount;
	private boolean deleteMode;
	private View.OnClickListener deleteClickListener;

	public PhotoGridAdapter(Context context, List<Photo> photos, int maxCount,
			View.OnClickListener deleteClickListener) {
		// Delete buttons show from the start.
		this(context, photos, maxCount, deleteClickListener, true);
	}

	/**
	 * @param deletable whether the photos show their delete buttons
	 */
	public PhotoGridAdapter(Context context, List<Photo> photos, int maxCount,
			View.OnClickListener deleteClickListener, boolean deletable) {
		super(context, photos);
		this.maxCount = maxCount;
		this.deleteClickListener = deleteClickListener;
		this.deleteMode = deletable;
	}

	/**
	 * Without a maximum or add cell; a null list starts empty.
	 */
	public PhotoGridAdapter(Context context, List<Photo> photos, View.OnClickListener deleteClickListener) {
		// maxCount stays 0 and deleteMode false, so there is no add cell and delete buttons stay
		// hidden until setDeleteMode(true).
		super(context, photos != null ? photos : new ArrayList<Photo>());
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public ArrayList<Photo> getData() {
		// A list that is not an ArrayList is copied and kept as items, so later changes go to the
		// copy, not the caller's list; a null list returns null.
		if (items != null && !(items instanceof ArrayList)) {
			items = new ArrayList<Photo>(items);
		}
		return (ArrayList<Photo>) items;
	}

	public ArrayList<Photo> getPhotos() {
		return getData();
	}

	public void setPhotos(List<Photo> photos) {
		setData(photos);
	}

	public void addPhoto(Photo photo) {
		// The maximum is not checked here; once reached, getCount drops the add cell.
		if (items == null) {
			items = new ArrayList<Photo>();
		}
		items.add(photo);
		notifyDataSetChanged();
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public void setSelectMode(boolean selectMode) {
		setDeleteMode(selectMode);
	}

	private int getPhotoCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * With maxCount 9, three photos give 4 cells and nine photos give 9; a maxCount of 0 never
	 * adds a cell.
	 */
	@Override
	public int getCount() {
		// The add cell follows the photos while there is room for more.
		return getPhotoCount() + (maxCount > 0 && getPhotoCount() < maxCount ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has a null item.
		return position < getPhotoCount() ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_photo_grid, null);
			holder = new ViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.i_photo_grid_iv);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.i_photo_grid_iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < getPhotoCount()) {
			ImageOptions.imageLoader.displayImage(items.get(position).path, holder.photoView, ImageOptions.stubOptions);
			holder.deleteView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
			// The tag is the index into the photos, valid only until the list changes.
			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(deleteClickListener);
		} else {
			// Cancelling the load a recycled cell may still have pending keeps that photo from
			// later covering the add picture.
			ImageOptions.imageLoader.cancelDisplayTask(holder.photoView);
			holder.photoView.setImageResource(R.drawable.add_photo);
			holder.deleteView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView photoView;
		ImageView deleteView;
	}
}

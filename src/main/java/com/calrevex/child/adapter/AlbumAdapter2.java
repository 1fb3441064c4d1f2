package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * The cloud albums to pick photos from: title, date and the photos with their choice marks (see
 * PhotoListAdapter). The photo grid carries the row position as tag for the photo click listener.
 */
public class AlbumAdapter2 extends DataListAdapter<Album> {

	private AdapterView.OnItemClickListener photoClickListener;
	private View.OnClickListener choiceClickListener;
	private int maxNumber;

	/**
	 * @param maxNumber how many photos may be chosen at most; the choice listener enforces it
	 */
	public AlbumAdapter2(Context context, List<Album> items, AdapterView.OnItemClickListener photoClickListener,
			View.OnClickListener choiceClickListener, int maxNumber) {
		super(context, items);
		this.photoClickListener = photoClickListener;
		this.choiceClickListener = choiceClickListener;
		this.maxNumber = maxNumber;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_cloud_album, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.i_cloud_album_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_cloud_album_tv_time);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_cloud_album_gv_photos);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Album album = items.get(position);
		holder.titleView.setText(album.text);
		holder.timeView.setText(album.time);
		// A null photo list counts as empty. Unlike AlbumAdapter, the grid stays visible even with
		// no photos.
		List<Photo> photos = album.photoList != null ? album.photoList : new ArrayList<Photo>();
		holder.photoGrid.setTag(position);
		// The row position lets a choice click know which album the photo belongs to. A new
		// adapter is made on every bind because rows are reused.
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos, position, choiceClickListener));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView timeView;
		NoScrollGridView photoGrid;
	}
}

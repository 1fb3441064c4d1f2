/*
 * Binds each TimetableModel to an i_timetable row: author picture and name, date, text, a photo
 * grid, praise and comment counts, and a more button. Photos come from the model's photoList when
 * it is present and otherwise from its images, and each bind gives the grid a fresh
 * PhotoListAdapter. The two listeners are fixed in the constructor and shared by all rows. The
 * rows are told apart by the position stored in the grid's and the button's tags.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.TimetableModel;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

/**
 * The class timetable posts: author, date, text, photos, praise and comment counts. The photo grid
 * and the more button (shown on the user's own posts) carry the row position as tag.
 */
public class TimetableAdapter extends DataListAdapter<TimetableModel> {

	private AdapterView.OnItemClickListener photoClickListener;
	private View.OnClickListener moreClickListener;

	public TimetableAdapter(Context context, List<TimetableModel> items,
			AdapterView.OnItemClickListener photoClickListener, View.OnClickListener moreClickListener) {
		super(context, items);
		this.photoClickListener = photoClickListener;
		this.moreClickListener = moreClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_timetable, null);
			holder = new ViewHolder();
			holder.authorImageView = (ImageView) convertView.findViewById(R.id.i_timetable_iv_author);
			holder.authorView = (TextView) convertView.findViewById(R.id.i_timetable_tv_author);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_timetable_tv_date);
			holder.descView = (TextView) convertView.findViewById(R.id.i_timetable_tv_desc);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_timetable_gv_photos);
			holder.praiseView = (TextView) convertView.findViewById(R.id.i_timetable_tv_praise);
			holder.commentView = (TextView) convertView.findViewById(R.id.i_timetable_tv_comment);
			holder.moreView = (ImageView) convertView.findViewById(R.id.i_timetable_iv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TimetableModel timetable = items.get(position);
		ImageOptions.imageLoader.displayImage(timetable.authorImage, holder.authorImageView, ImageOptions.headOptions);
		holder.authorView.setText(timetable.author);
		holder.dateView.setText(timetable.createDate);
		holder.descView.setText(timetable.desc);
		// A non-null photoList is used as it is; the photos are built from the images field only
		// when it is missing.
		List<Photo> photos = timetable.photoList != null ? timetable.photoList
				: PhotoListAdapter.toPhotos(timetable.images);
		// With no photos the grid is hidden, yet its tag, adapter and listener are still set for
		// this row.
		holder.photoGrid.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		holder.photoGrid.setTag(position);
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		// The praise view shows its selected state only when isParised is 1; a pariseNum of 12
		// shows "12".
		holder.praiseView.setSelected(timetable.isParised == 1);
		holder.praiseView.setText(String.valueOf(timetable.pariseNum));
		holder.commentView.setText(String.valueOf(timetable.commentNum));
		// Only isAuthor 1 shows the button. Its tag and listener are set either way, so a recycled
		// row points at the current position.
		holder.moreView.setVisibility(timetable.isAuthor == 1 ? View.VISIBLE : View.GONE);
		holder.moreView.setTag(position);
		holder.moreView.setOnClickListener(moreClickListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView authorImageView;
		TextView authorView;
		TextView dateView;
		TextView descView;
		NoScrollGridView photoGrid;
		TextView praiseView;
		TextView commentView;
		ImageView moreView;
	}
}

/*
 * Binds each Album into a recycled row and forwards taps through three callbacks. The check mark
 * and the voice note use shared click listeners that read the row position from the view's tag.
 * Photo taps go straight to the caller's item listener on the nested grid. The check callback
 * reports the requested new state, and the caller must update the album and refresh the list. The
 * audio and check callbacks are optional and can be set after construction; until then those taps
 * do nothing.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * The child's growth albums to choose from: a check mark, title, date, text, photos and, when there
 * is one, the voice note with its time text, drawn playing in play modes 1 and 3. The photo grid
 * carries the row position as tag for the photo click listener.
 */
public class AlbumAdapter extends DataListAdapter<Album> {

	public interface OnAudioClickListener {
		void onAudioClick(int position, Album album);
	}

	public interface OnAlbumCheckListener {
		void onAlbumChecked(int position, boolean isChecked);
	}

	private AdapterView.OnItemClickListener photoClickListener;
	private OnAudioClickListener audioClickListener;
	private OnAlbumCheckListener albumCheckListener;

	/**
	 * One listener instance serves every row. The position comes from the tag set in getView, so
	 * the tag must be set wherever this listener is attached.
	 */
	private View.OnClickListener audioListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (audioClickListener != null) {
				audioClickListener.onAudioClick(position, items.get(position));
			}
		}
	};

	private View.OnClickListener checkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (albumCheckListener != null) {
				// The flipped value is only reported. An unchecked album sends true, and the mark
				// changes only after the caller updates the album and the list is redrawn.
				albumCheckListener.onAlbumChecked(position, !items.get(position).isChecked());
			}
		}
	};

	public AlbumAdapter(Context context, ArrayList<Album> items, AdapterView.OnItemClickListener photoClickListener) {
		super(context, items);
		this.photoClickListener = photoClickListener;
	}

	public void setOnAudioClickListener(OnAudioClickListener audioClickListener) {
		this.audioClickListener = audioClickListener;
	}

	public void setOnAlbumCheckListener(OnAlbumCheckListener albumCheckListener) {
		this.albumCheckListener = albumCheckListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_album, null);
			holder = new ViewHolder();
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_album_iv_check);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_album_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_album_tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_album_tv_content);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_album_gv_photos);
			holder.audioView = (TextView) convertView.findViewById(R.id.i_album_tv_audio);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Album album = items.get(position);
		holder.checkView.setSelected(album.isChecked());
		holder.checkView.setTag(position);
		holder.checkView.setOnClickListener(checkListener);
		holder.titleView.setText(album.text);
		holder.timeView.setText(album.time);
		holder.contentView.setText(album.content);
		// A null photo list is treated as empty, which hides the grid instead of handing null to
		// the nested adapter.
		List<Photo> photos = album.photoList != null ? album.photoList : new ArrayList<Photo>();
		holder.photoGrid.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		holder.photoGrid.setTag(position);
		// A new PhotoListAdapter is built on each bind because a recycled grid may still hold
		// another album's photos.
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		// The voice view's tag and listener are set only when there is audio. Without audio the
		// view is GONE and cannot be tapped, even if it keeps an old tag.
		if (TextUtils.isEmpty(album.audioUrl)) {
			holder.audioView.setVisibility(View.GONE);
		} else {
			holder.audioView.setVisibility(View.VISIBLE);
			holder.audioView.setText(album.audioDisplayText);
			// Play modes 1 and 3 draw the voice view as selected; any other mode, 0 included,
			// shows it idle.
			holder.audioView.setSelected(album.audioPlayMode == 1 || album.audioPlayMode == 3);
			holder.audioView.setTag(position);
			holder.audioView.setOnClickListener(audioListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView checkView;
		TextView titleView;
		TextView timeView;
		TextView contentView;
		NoScrollGridView photoGrid;
		TextView audioView;
	}
}

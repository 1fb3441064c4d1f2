/*
 * Binds each tracking entry of a disease to a row of text fields, a photo grid and one action
 * button. On every bind a PhotoListAdapter is rebuilt from the entry's image URLs. Here the grid's
 * tag is the row position, so photoClickListener must map the index back to the entry. The shared
 * actionClickListener also gets the position through the button's tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.child.bean.DiseaseTrack;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

/**
 * The tracking entries of a disease: check date, hospital, current state, service description and
 * photos, with an action button carrying the row position as tag; the button is hidden on entries
 * that can't be edited (editable 1).
 */
public class DiseaseTrackAdapter extends DataListAdapter<DiseaseTrack> {

	/**
	 * Shared by every row's action button; the row is read from the clicked view's tag.
	 */
	private View.OnClickListener actionClickListener;
	private AdapterView.OnItemClickListener photoClickListener;

	public DiseaseTrackAdapter(Context context, List<DiseaseTrack> items, View.OnClickListener actionClickListener,
			AdapterView.OnItemClickListener photoClickListener) {
		super(context, items);
		this.actionClickListener = actionClickListener;
		this.photoClickListener = photoClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_disease_track, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.i_disease_track_tv_date);
			holder.hospitalView = (TextView) convertView.findViewById(R.id.i_disease_track_tv_hospital);
			holder.stateView = (TextView) convertView.findViewById(R.id.i_disease_track_tv_state);
			holder.descView = (TextView) convertView.findViewById(R.id.i_disease_track_tv_desc);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_disease_track_gv_photos);
			holder.actionView = (TextView) convertView.findViewById(R.id.i_disease_track_tv_action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseaseTrack track = items.get(position);
		// A check date of 0 leaves the date empty instead of being formatted.
		holder.dateView.setText(track.checkDate != 0 ? DateUtil.formatDate(track.checkDate) : "");
		holder.hospitalView.setText(track.checkHospital);
		holder.stateView.setText(track.currentState);
		holder.descView.setText(track.desc);
		// An entry with no photos hides the whole grid.
		List<Photo> photos = PhotoListAdapter.toPhotos(track.imageUrl);
		holder.photoGrid.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		// Unlike DiseaseListAdapter2, the grid tag holds the position, so a photo click handler
		// has to map it back to the entry to reach its photos.
		holder.photoGrid.setTag(position);
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		// editable 1 gives GONE and any other value, 0 included, gives VISIBLE. Setting it both
		// ways keeps a recycled row from showing the previous entry's state.
		holder.actionView.setVisibility(track.editable == 1 ? View.GONE : View.VISIBLE);
		holder.actionView.setTag(position);
		holder.actionView.setOnClickListener(actionClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView dateView;
		TextView hospitalView;
		TextView stateView;
		TextView descView;
		NoScrollGridView photoGrid;
		TextView actionView;
	}
}

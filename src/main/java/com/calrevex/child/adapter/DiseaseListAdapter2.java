/*
 * Binds each tracked disease to a row of text fields, a non-scrolling photo grid and two buttons.
 * On every bind the photo grid gets a fresh PhotoListAdapter built from the image URLs, and the
 * row's photo list goes in the grid's tag. The update and add buttons get the row position as tag.
 * The caller supplies the listeners and every row shares them, so they must read the tag to know
 * which disease or photo set was clicked.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

/**
 * The child's diseases under tracking: name, check date, hospital, description and photos, with
 * an update and an add-tracking button carrying the row position as tag. The photo grid carries
 * its photo list as tag for the photo click listener.
 */
public class DiseaseListAdapter2 extends DataListAdapter<Disease> {

	/**
	 * Shared by the update buttons of every row; the clicked view's tag is the row position.
	 */
	private View.OnClickListener updateClickListener;
	private View.OnClickListener addClickListener;
	private AdapterView.OnItemClickListener photoClickListener;

	public DiseaseListAdapter2(Context context, List<Disease> items, View.OnClickListener updateClickListener,
			View.OnClickListener addClickListener, AdapterView.OnItemClickListener photoClickListener) {
		super(context, items);
		this.updateClickListener = updateClickListener;
		this.addClickListener = addClickListener;
		this.photoClickListener = photoClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_disease, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.i_disease_tv_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_disease_tv_date);
			holder.hospitalView = (TextView) convertView.findViewById(R.id.i_disease_tv_hospital);
			holder.descView = (TextView) convertView.findViewById(R.id.i_disease_tv_desc);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_disease_gv_photos);
			holder.updateView = (TextView) convertView.findViewById(R.id.i_disease_tv_update);
			holder.addView = (TextView) convertView.findViewById(R.id.i_disease_tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Disease disease = items.get(position);
		holder.nameView.setText(disease.name);
		// A check date of 0 shows an empty field instead of being passed to DateUtil.formatDate.
		holder.dateView.setText(disease.checkDate != 0 ? DateUtil.formatDate(disease.checkDate) : "");
		holder.hospitalView.setText(disease.checkHospital);
		holder.descView.setText(disease.desc);
		// Photos are rebuilt from disease.imageUrl on every bind, and an empty result hides the
		// grid entirely with GONE.
		List<Photo> photos = PhotoListAdapter.toPhotos(disease.imageUrl);
		holder.photoGrid.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		// The grid's tag is the photo list, not the row position, so photoClickListener can read
		// the clicked photo and its siblings straight from the grid.
		holder.photoGrid.setTag(photos);
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		// Tags are set on every bind, because a recycled row would otherwise report the position
		// it was built for.
		holder.updateView.setTag(position);
		holder.updateView.setOnClickListener(updateClickListener);
		holder.addView.setTag(position);
		holder.addView.setOnClickListener(addClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView dateView;
		TextView hospitalView;
		TextView descView;
		NoScrollGridView photoGrid;
		TextView updateView;
		TextView addView;
	}
}

/*
 * Binds each ObesityRecord's five text fields into a list row and passes the row position to two
 * listeners supplied by the caller, so the owning screen looks the record up in its own list.
 * Views are found once for each newly inflated row and kept in a ViewHolder set as the row's tag.
 * A reused row reads that holder back. Position tags are set again on every bind, so a reused
 * row's controls report the record it now shows.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.ObesityRecord;

import java.util.List;

import yuerhelper.com.R;

/**
 * The growth checks of a child: date, age, height, weight and analysis, with an add button and a
 * detail area that both carry the row position as tag.
 */
public class ObesityRecordAdapter extends DataListAdapter<ObesityRecord> {

	/**
	 * All rows share this listener. It receives the tapped add view, whose tag is the row position
	 * as an Integer.
	 */
	private View.OnClickListener addClickListener;
	private View.OnClickListener detailClickListener;

	public ObesityRecordAdapter(Context context, List<ObesityRecord> items, View.OnClickListener addClickListener,
			View.OnClickListener detailClickListener) {
		super(context, items);
		this.addClickListener = addClickListener;
		this.detailClickListener = detailClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_obesity_record, null);
			holder = new ViewHolder();
			// The five text views are looked up inside detailLayout, not the whole row, so the
			// layout must nest them in that group.
			holder.detailLayout = (ViewGroup) convertView.findViewById(R.id.i_obesity_record_vg_detail);
			holder.dateView = (TextView) holder.detailLayout.findViewById(R.id.i_obesity_record_tv_date);
			holder.ageView = (TextView) holder.detailLayout.findViewById(R.id.i_obesity_record_tv_age);
			holder.heightView = (TextView) holder.detailLayout.findViewById(R.id.i_obesity_record_tv_height);
			holder.weightView = (TextView) holder.detailLayout.findViewById(R.id.i_obesity_record_tv_weight);
			holder.analysisView = (TextView) holder.detailLayout.findViewById(R.id.i_obesity_record_tv_analysis);
			holder.addView = (TextView) convertView.findViewById(R.id.i_obesity_record_tv_add);
			// The else branch casts this tag back, so every convertView must have been built here
			// with a ViewHolder as its tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ObesityRecord record = items.get(position);
		holder.dateView.setText(record.date);
		holder.ageView.setText(record.age);
		holder.heightView.setText(record.height);
		holder.weightView.setText(record.weight);
		holder.analysisView.setText(record.analysis);
		// Tag and listener are set on every bind, not only at inflation. A row first built for
		// position 0 and reused at position 7 must report 7.
		holder.detailLayout.setTag(position);
		holder.detailLayout.setOnClickListener(detailClickListener);
		holder.addView.setTag(position);
		holder.addView.setOnClickListener(addClickListener);
		return convertView;
	}

	static class ViewHolder {
		ViewGroup detailLayout;
		TextView dateView;
		TextView ageView;
		TextView heightView;
		TextView weightView;
		TextView analysisView;
		TextView addView;
	}
}

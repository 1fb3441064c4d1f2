/*
 * Binds each growth dossier to a recycled row of two text views, title and contents, with the
 * views cached in a ViewHolder stored as the row's tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.GrowDossier;

import java.util.List;

import yuerhelper.com.R;

/**
 * The growth dossiers of a child: title and text.
 */
public class KindMoreFilesAdapter extends BaseListAdapter<GrowDossier> {

	/**
	 * Takes the list before the context, the reverse of the superclass constructor it forwards to.
	 */
	public KindMoreFilesAdapter(List<GrowDossier> items, Context context) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_more_files, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.i_more_files_tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_more_files_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on each bind, so a reused row shows nothing of the dossier it held
		// before.
		GrowDossier dossier = items.get(position);
		holder.titleView.setText(dossier.title);
		holder.contentView.setText(dossier.contents);
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView contentView;
	}
}

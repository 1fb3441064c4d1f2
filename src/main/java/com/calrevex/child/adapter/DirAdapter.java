/*
 * Fills each folder row from a Dir. The picture at dir.path is loaded from local storage through
 * the shared image loader with its placeholder options, and name, text and length fill three text
 * views. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Dir;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The image folders of the phone: a picture of the folder, its name, its path and how many images
 * it holds.
 */
public class DirAdapter extends BaseListAdapter<Dir> {

	public DirAdapter(Context context, List<Dir> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_dir, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_dir_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_dir_tv_name);
			holder.pathView = (TextView) convertView.findViewById(R.id.i_dir_tv_path);
			holder.countView = (TextView) convertView.findViewById(R.id.i_dir_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Dir dir = items.get(position);
		ImageOptions.imageLoader.displayImage("file://" + dir.path, holder.imageView, ImageOptions.stubOptions);
		holder.nameView.setText(dir.name);
		holder.pathView.setText(dir.text);
		// length is an int, so it goes through String.valueOf; setText given an int would take it
		// as a string resource id.
		holder.countView.setText(String.valueOf(dir.length));
		return convertView;
	}

	/**
	 * Caches the four child views found once at inflation.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView pathView;
		TextView countView;
	}
}

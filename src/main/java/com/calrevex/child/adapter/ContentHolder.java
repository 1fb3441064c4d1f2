/*
 * Holds the views of one album row, together with the owning LeaderAlbumAdapter: two image slots
 * with their containers, the date, title, subtitle, count and visitor labels, and a non-scrolling
 * grid.
 */
package com.calrevex.child.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.widget.NoScrollGridView;

class ContentHolder {
	
	final LeaderAlbumAdapter adapter;
	ImageView firstImageView;
	ViewGroup firstContainer;
	TextView dateView;
	
	TextView titleView;
	TextView subtitleView;
	ImageView secondImageView;
	ViewGroup secondContainer;
	TextView countView;
	TextView visitorView;
	NoScrollGridView gridView;
	ContentHolder(LeaderAlbumAdapter adapter) {
		this.adapter = adapter;
	}
}

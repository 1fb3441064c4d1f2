/*
 * Caches the views of one video row, so getView can rebind a recycled view without looking them up
 * again.
 */
package com.calrevex.child.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class VideoHolder {

	ImageView image;
	ImageView zanIcon;
	TextView nameText;
	TextView timeText;
	TextView zanText;
	ViewGroup zanLayout;
	Button downloadButton;
	final VideoAdapter adapter;

	VideoHolder(VideoAdapter adapter) {
		this.adapter = adapter;
	}
}

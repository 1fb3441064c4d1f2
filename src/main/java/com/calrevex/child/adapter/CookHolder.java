/*
 * Keeps one CookAdapter row's picture, name and time views, found once at inflation.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CookHolder {

	final CookAdapter adapter;

	CookHolder(CookAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView pictureView;
	TextView nameView;
	TextView timeView;
}

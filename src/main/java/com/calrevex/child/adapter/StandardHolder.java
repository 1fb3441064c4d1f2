/*
 * Caches the four views of one standard row, so a recycled view can be rebound without lookups.
 */
package com.calrevex.child.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class StandardHolder {

	ViewGroup contentLayout;
	TextView labelText;
	TextView valueText;
	ImageView moreIcon;
	final StandardAdapter adapter;

	StandardHolder(StandardAdapter aapter) {
		this.adapter = aapter;
	}
}

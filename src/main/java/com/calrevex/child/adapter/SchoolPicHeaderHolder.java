/*
 * Caches the four text views of one album header, so getHeaderView can rebind a recycled view
 * without lookups.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class SchoolPicHeaderHolder {
	public TextView dayText;
	public TextView monthText;

	public TextView albumText;
	public TextView albumDescText;
	final SchoolPicAdapter adapter;

	SchoolPicHeaderHolder(SchoolPicAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the views of one picture row. PraiseTask writes the new praise count into praiseText
 * after a praise succeeds.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SchoolPicContentHolder {
	public ImageView circleView;
	public ImageView picView;
	public ImageView newIcon;
	public TextView countText;

	public TextView praiseText;
	public TextView discussText;
	final SchoolPicAdapter adapter;

	SchoolPicContentHolder(SchoolPicAdapter adapter) {
		this.adapter = adapter;
	}
}

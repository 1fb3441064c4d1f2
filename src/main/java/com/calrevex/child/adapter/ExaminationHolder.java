/*
 * Keeps the image, result icon, title and time views of one ExaminationAdapter row.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExaminationHolder {

	ExaminationHolder(ExaminationAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ExaminationAdapter adapter;
	ImageView imageView, typeIconView;
	TextView titleView;
	TextView timeView;
}

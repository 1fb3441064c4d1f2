/*
 * Holds the title and time views of one CourseAdapter row.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class CourseHolder {
	final CourseAdapter adapter;
	
	CourseHolder(CourseAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	TextView timeView;
}

/*
 * Keeps the title and date views of one ClassInformAdapter row.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class ClassInformHolder {
	final ClassInformAdapter adapter;
	
	ClassInformHolder(ClassInformAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
	TextView dateView;
}

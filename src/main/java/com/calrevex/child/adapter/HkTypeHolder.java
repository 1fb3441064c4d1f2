/*
 * Holds the label view of one HkTypeAdapter row.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class HkTypeHolder {
	final HkTypeAdapter adapter;
	
	HkTypeHolder(HkTypeAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView label;
}

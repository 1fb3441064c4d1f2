/*
 * Holds the single label view of one SimpleListAdapter row.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class SimpleListHolder {
	final SimpleListAdapter adapter;
	
	SimpleListHolder(SimpleListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView labelView;
}

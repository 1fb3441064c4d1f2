/*
 * Caches one row's label TextView and its owning LabelAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class LabelHolder {

	TextView label;

	final LabelAdapter adapter;

	LabelHolder(LabelAdapter adapter) {
		this.adapter = adapter;
	}
}

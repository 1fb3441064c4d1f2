/*
 * Caches a row's value TextView and its owning SummaryAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class SummaryHolder {
	TextView valueView;

	final SummaryAdapter adapter;

	SummaryHolder(SummaryAdapter adapter) {
		this.adapter = adapter;
	}
}

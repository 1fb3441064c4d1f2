/*
 * Caches one history row's text and delete button, plus its owning HistoryAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryHolder {
	TextView textView;

	ImageView deleteButton;

	final HistoryAdapter adapter;

	HistoryHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}

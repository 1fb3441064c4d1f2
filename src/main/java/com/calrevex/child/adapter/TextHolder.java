/*
 * Caches a row's title TextView and its owning ExaminationFocusAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class TextHolder {
	TextView title;

	final ExaminationFocusAdapter adapter;

	TextHolder(ExaminationFocusAdapter adapter) {
		this.adapter = adapter;
	}
}

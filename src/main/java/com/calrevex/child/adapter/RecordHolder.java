/*
 * Caches a record row's four text views and delete button, with its owning RecordAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecordHolder {
	TextView headText1;

	TextView headText2;

	TextView headText3;

	TextView headText4;

	ImageView deleteButton;

	final RecordAdapter adapter;

	RecordHolder(RecordAdapter adapter) {
		this.adapter = adapter;
	}
}

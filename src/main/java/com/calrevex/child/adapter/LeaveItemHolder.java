/*
 * Keeps the content text and status icon of one leave-history row so recycled rows skip view
 * lookups.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LeaveItemHolder {
	public TextView contentText;
	public ImageView statusIcon;
	final LeaveHistoryAdapter adapter;

	LeaveItemHolder(LeaveHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}

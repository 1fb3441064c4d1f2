/*
 * Keeps the header text view of one sticky leave-history header for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class LeaveHeaderHolder {
	public TextView headerText;
	final LeaveHistoryAdapter adapter;

	LeaveHeaderHolder(LeaveHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}

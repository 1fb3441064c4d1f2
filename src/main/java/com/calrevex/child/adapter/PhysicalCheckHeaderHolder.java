/*
 * Keeps the title text and unread icon of one physical-check entry row so recycled rows skip
 * lookups.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhysicalCheckHeaderHolder {
	TextView titleText;
	ImageView unreadIcon;
	final PhysicalCheckAdapter adapter;
	PhysicalCheckHeaderHolder(PhysicalCheckAdapter adapter) {
		this.adapter = adapter;
	}
	
}

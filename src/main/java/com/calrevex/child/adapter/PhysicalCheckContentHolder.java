/*
 * Keeps the name and content views of one physical-check content row for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class PhysicalCheckContentHolder {
	TextView nameText;
	TextView contentText;
	final PhysicalCheckContentAdapter adapter;
	PhysicalCheckContentHolder(PhysicalCheckContentAdapter adapter) {
		this.adapter = adapter;
	}
}

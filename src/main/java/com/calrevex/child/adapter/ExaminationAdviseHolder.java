/*
 * Keeps the title bar, title and content views of one ExaminationAdviseAdapter row, with a back
 * reference to that adapter.
 */
package com.calrevex.child.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

class ExaminationAdviseHolder {

	ExaminationAdviseHolder(ExaminationAdviseAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ExaminationAdviseAdapter adapter;
	
	ViewGroup titleLayout;
	TextView titleView;
	TextView contentView;
}

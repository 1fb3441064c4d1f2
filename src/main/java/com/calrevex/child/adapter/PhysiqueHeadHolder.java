/*
 * Keeps the title, icon, background view and expand-state arrow of one physique group header so
 * recycled headers skip lookups.
 */
package com.calrevex.child.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PhysiqueHeadHolder {
	
	final PhysiqueAdapter adapter;
	TextView titleText;
	ImageView iconView;
	View headerView;
	ImageView stateIcon;

	
	PhysiqueHeadHolder(PhysiqueAdapter adapter) {
		this.adapter = adapter;
	}
}

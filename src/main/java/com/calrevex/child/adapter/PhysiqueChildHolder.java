/*
 * Keeps the age, sex, name and content views of one physique result row for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class PhysiqueChildHolder {
	
	final PhysiqueAdapter adapter;
	TextView ageText;
	TextView sexText;
	TextView nameText;
	TextView contentText;
	PhysiqueChildHolder(PhysiqueAdapter adapter) {
		this.adapter = adapter;
	}
}

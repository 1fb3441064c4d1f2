/*
 * Keeps the type, description, value and percent views of one nutrition row for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class NutritionHolder {

	 
	final NutritionAdapter adapter;
	TextView typeText;
	TextView descText;
	TextView valueView;
	TextView percentView;
	NutritionHolder(NutritionAdapter adapter) {
		this.adapter = adapter;
	}
}

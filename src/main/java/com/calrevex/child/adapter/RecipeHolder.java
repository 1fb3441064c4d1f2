/*
 * Keeps the title and value views of one recipe row for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class RecipeHolder {
	TextView titleText;
	TextView valueText;
	
	final RecipeAdapter adapter;
	RecipeHolder(RecipeAdapter adapter) {
		this.adapter = adapter;
	}
}

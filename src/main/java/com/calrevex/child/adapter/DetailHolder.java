/*
 * Caches a row's value TextView together with the DetailAdapter that created it.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class DetailHolder {
	TextView valueView;

	final DetailAdapter adapter;

	DetailHolder(DetailAdapter adapter) {
		this.adapter = adapter;
	}
}

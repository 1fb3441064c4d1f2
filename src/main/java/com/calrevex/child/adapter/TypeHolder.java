/*
 * Caches a type row's name TextView and its owning HealthTypeAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class TypeHolder {
	TextView nameView;

	final HealthTypeAdapter adapter;

	TypeHolder(HealthTypeAdapter adapter) {
		this.adapter = adapter;
	}
}

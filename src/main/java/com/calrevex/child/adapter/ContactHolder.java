/*
 * Holds the head, delete and name views of one ContactAdapter row so they are found only once.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactHolder {

	ContactHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ContactAdapter adapter;
	ImageView headView;
	ImageView deleteView;
	TextView nameView;
}

/*
 * Keeps the icon, title, content, sender, discussion count and time views of one notice row so
 * recycled rows skip lookups.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PublishInfoHolder {
	
	final PublishInfoAdapter adapter;
	ImageView iconView;
	TextView titleText;
	TextView contentText;
	TextView sendToText;
	TextView discussText;
	TextView timeText;
	
	PublishInfoHolder(PublishInfoAdapter adapter) {
		this.adapter = adapter;
	}
}

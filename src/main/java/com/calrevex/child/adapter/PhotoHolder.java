/*
 * Caches a knowledge grid cell's image and title views for reuse.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoHolder {

	ImageView photoImage;
	
	TextView titleView;
}

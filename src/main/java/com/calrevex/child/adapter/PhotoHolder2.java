/*
 * Keeps the image view of one photo cell for reuse by PhotoAdapter.
 */
package com.calrevex.child.adapter;

import android.widget.ImageView;

class PhotoHolder2 {
	
	final PhotoAdapter adapter;
	ImageView photoView;
	PhotoHolder2(PhotoAdapter adapter) {
		this.adapter = adapter;
	}
}

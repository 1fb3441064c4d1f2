package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.Photo;

import java.util.List;

/**
 * Full-screen pages over the photos being added, each with a delete button; when the photos can be
 * changed, tapping a picture hands its page position to the photo listener to replace it.
 */
public class PhotoPickAdapter extends PhotoPreviewPagerAdapter {

	public PhotoPickAdapter(Context context, List<Photo> photos, View.OnClickListener deleteListener,
			View.OnClickListener photoListener, boolean canChange) {
		// No close, long click or original listener and no choice listener, so a page shows only
		// its delete button and, when canChange, a tappable picture.
		super(context, photos, false, null, null, null);
		this.deleteListener = deleteListener;
		this.photoListener = canChange ? photoListener : null;
	}
}

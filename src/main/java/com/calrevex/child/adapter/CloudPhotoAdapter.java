package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.Photo;

import java.util.List;

/**
 * Full-screen pages over cloud album photos, each with a choice mark and a "view original" button.
 */
public class CloudPhotoAdapter extends PhotoPreviewPagerAdapter {

	public CloudPhotoAdapter(Context context, List<Photo> photos, View.OnClickListener choiceListener,
			View.OnClickListener originalListener) {
		super(context, photos, true, null, null, originalListener);
		// The choice listener is stored in the inherited field once the base constructor has run.
		this.choiceListener = choiceListener;
	}
}

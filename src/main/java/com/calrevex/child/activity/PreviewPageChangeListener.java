/*
 * Tracks the preview pager, acting only when a page is selected.
 */
package com.calrevex.child.activity;

import android.support.v4.view.ViewPager;

import com.calrevex.child.bean.Photo2;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

	final PreviewClassPhotoActivity owner;

	PreviewPageChangeListener(PreviewClassPhotoActivity instance) {
		owner = instance;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Position and currentPhoto are updated before showPhoto runs. The delete, save and praise
		// actions all act on this currentPhoto.
		owner.currentPosition = pos;
        owner.currentPhoto = (Photo2) owner.photos.get(pos);
        owner.showPhoto(owner.currentPhoto);
	}
}

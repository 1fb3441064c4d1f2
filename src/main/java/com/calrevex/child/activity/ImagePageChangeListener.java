package com.calrevex.child.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "position/total" text and the saved index in step with the page shown.
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageActivity activity;

    ImagePageChangeListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // Positions count from 0, so page 0 of 5 images shows "1/5".
        activity.positionText.setText((position + 1) + "/" + activity.imageUrls.length);
    }
}

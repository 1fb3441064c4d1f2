/*
 * Shows LookUpImgActivity's progress bar while an image loads and hides it again when loading
 * completes or fails.
 */
package com.calrevex.child.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class LookUpImgLoadingListener extends SimpleImageLoadingListener {
    final LookUpImgActivity activity;

    LookUpImgLoadingListener(LookUpImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure hides the bar the same way success does, so the spinner does not stay visible
        // after a failed load.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}

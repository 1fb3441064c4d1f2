/*
 * When a discussion image finishes loading, scales the bitmap with ImageUtils.scaleBitmap, puts it
 * on the target view and fades it in; a null bitmap leaves the view as it was.
 */
package com.calrevex.child.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.child.image.ImageUtils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

class DiscussImageLoadingListener extends SimpleImageLoadingListener {
    final KindSchoolPicDiscussActivity activity;

    DiscussImageLoadingListener(KindSchoolPicDiscussActivity activity) {
        this.activity = activity;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Bitmap bmp = ImageUtils.scaleBitmap(loadedImage);
            // The cast requires the loader to have been given an ImageView, or a
            // ClassCastException is thrown.
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bmp);
            // Duration is in milliseconds, so the fade-in lasts half a second.
            FadeInBitmapDisplayer.animate(imageView, 500);
        }
    }
}

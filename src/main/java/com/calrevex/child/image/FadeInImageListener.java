/*
 * Once Universal Image Loader finishes a load, fades the image into its view over 500 ms; a null
 * bitmap skips the fade, and a view that is not an ImageView fails the cast.
 */
package com.calrevex.child.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FadeInImageListener extends SimpleImageLoadingListener {
    @Override
    public  void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        
            if(loadedImage!=null){
        FadeInBitmapDisplayer.animate((ImageView) view, 500);
            }
    }
}

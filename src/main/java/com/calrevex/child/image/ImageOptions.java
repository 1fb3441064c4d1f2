/*
 * Holds the app's shared image loader and display options as static fields. init must run before
 * they are used. Until then every option field, imageLoader and cache are null, while
 * loadingListener and scrollListener are already set at class load.
 */
package com.calrevex.child.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import yuerhelper.com.R;

public class ImageOptions {
    public static ImageLoader imageLoader;
    public static DisplayImageOptions stubOptions;
    public static DisplayImageOptions stubOptions2;
    public static DisplayImageOptions emptyOptions;
    public static DisplayImageOptions headOptions;
    public static ImageLoadingListener loadingListener = new FadeInImageListener();
    /**
     * Newer names: displayOptions, defaultOptions and options are stubOptions, cache is
     * imageLoader; all set by init.
     */
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions defaultOptions;
    public static DisplayImageOptions options;
    public static ImageLoader cache;
    /**
     * Pauses loading while a list is flung.
     */
    public static PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);

    /**
     * getOptions and createOptions both return a new object from buildOptions on each call.
     */
    public static DisplayImageOptions getOptions(int image) {
        return buildOptions(image);
    }

    public static DisplayImageOptions createOptions(int image) {
        return buildOptions(image);
    }

    /**
     * Uses one drawable as the placeholder while loading, for an empty URI and on failure, and
     * caches results in memory and on disc.
     */
    public static DisplayImageOptions buildOptions(int image) {
        return new DisplayImageOptions.Builder()
                .showStubImage(image)
                .showImageForEmptyUri(image).showImageOnFail(image)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Replaces loadingListener with a new instance and builds four option sets that differ only in
     * their drawable. It then points the alias fields at stubOptions and imageLoader; calling it
     * again rebuilds them all.
     */
    public static void init() {
        loadingListener = new FadeInImageListener();
        imageLoader = ImageLoader.getInstance();
        stubOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_fail)
                .showImageForEmptyUri(R.drawable.image_fail).showImageOnFail(R.drawable.image_fail)
                .cacheInMemory(true).cacheOnDisc(true).build();
        
        stubOptions2 = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.image_fail2)
        .showImageForEmptyUri(R.drawable.image_fail2).showImageOnFail(R.drawable.image_fail2)
        .cacheInMemory(true).cacheOnDisc(true).build();
        
        emptyOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.image_fail_empty)
        .showImageForEmptyUri(R.drawable.image_fail_empty).showImageOnFail(R.drawable.image_fail_empty)
        .cacheInMemory(true).cacheOnDisc(true).build();
        
        headOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.head_img_default)
        .showImageForEmptyUri(R.drawable.head_img_default).showImageOnFail(R.drawable.head_img_default)
        .cacheInMemory(true).cacheOnDisc(true).build();

        displayOptions = stubOptions;
        defaultOptions = stubOptions;
        options = stubOptions;
        cache = imageLoader;
    }
}

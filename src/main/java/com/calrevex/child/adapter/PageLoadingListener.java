/*
 * Toggles one page's progress bar along with its image load: visible when loading starts, hidden
 * when it completes or fails.
 */
package com.calrevex.child.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 用于在ImagePagerAdapter中显示加载状态
 */
class PageLoadingListener extends SimpleImageLoadingListener {

	final ImagePagerAdapter adapter;

	/**
	 * The bar belongs to the page whose image this listener follows, so each page needs its own
	 * listener instance.
	 */
	final ProgressBar progressBar;

	
	PageLoadingListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
		super();

		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}
}

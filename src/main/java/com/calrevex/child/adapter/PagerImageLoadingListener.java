/*
 * Ties one page's spinner to its image load: the spinner turns visible when loading starts and is
 * hidden once the load completes or fails. Other callbacks keep the behaviour of
 * SimpleImageLoadingListener.
 */
package com.calrevex.child.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PagerImageLoadingListener extends SimpleImageLoadingListener {
	final PagerImageAdapter adapter;
	final ProgressBar progressBar;

	PagerImageLoadingListener(PagerImageAdapter adapter,ProgressBar progressbar) {
		this.adapter = adapter;
		this.progressBar = progressbar;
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

/*
 * Shows one image from a URL in a full-screen black dialog with no title bar, loading it through
 * the shared image loader with its stub options; tapping the image dismisses the dialog.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

/**
 * 图片预览：the image over the whole screen; a tap closes it.
 */
public class ImagePreviewDialog extends Dialog implements View.OnClickListener {

	private ImageView imageView;

	public ImagePreviewDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.d_image_preview);
		imageView = (ImageView) findViewById(R.id.d_image_preview_iv);
		imageView.setOnClickListener(this);
		setImageUrl(url);
	}

	public void setImageUrl(String url) {
		// Can be called again after construction to replace the shown picture.
		ImageOptions.imageLoader.displayImage(url, imageView, ImageOptions.stubOptions);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}

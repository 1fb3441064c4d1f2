/*
 * Full-screen viewer for one image. It takes the image path from the "path" extra, loads it
 * through the shared image loader with a listener bound to this activity, and closes when the
 * image is tapped.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

public class LookUpImgActivity extends BaseActivity {
	private ImageView imageView;
	ProgressBar progressBar;
	private String imagePath;

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		ImageOptions.imageLoader.displayImage(imagePath, imageView,
				ImageOptions.stubOptions, new LookUpImgLoadingListener(this));
		// The tap is handled by onClick below, which finishes the activity.
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the other screens, this one uses callSuperOnCreate and a plain setContentView
		// instead of setView.
		super.callSuperOnCreate(savedInstanceState);
		setContentView(R.layout.item_pager_image);
		imagePath = getIntent().getStringExtra("path");

		initViews();
	}
}

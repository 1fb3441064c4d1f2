/*
 * Full-screen image pager for an array of image URLs, starting at a given index. The index and the
 * URL array come from the saved instance state when the activity is recreated, and from the
 * launching intent otherwise. onSaveInstanceState writes them back under the same keys.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calrevex.child.adapter.ImagePagerAdapter;
import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/**
 * 图片浏览类
 */
public class ImageActivity extends BaseActivity {

	/** 图片加载 */
	private ViewPager viewPager;
	TextView positionText;

	String[] imageUrls;
	int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		callSuperOnCreate(savedInstanceState);
		setContentView(R.layout.a_image);

		viewPager = (ViewPager) findViewById(R.id.a_image_vp_vp);
		positionText = (TextView) findViewById(R.id.a_image_vp_tv_pos);

		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("current", 0);
			imageUrls = savedInstanceState.getStringArray("image_list");
		} else {
			Intent intent = getIntent();
			currentIndex = intent.getIntExtra("current", 0);
			imageUrls = intent.getStringArrayExtra("image_list");
		}

		// With no URLs the pager gets no adapter and the position text stays unset. The position
		// is shown 1-based: index 2 of 5 URLs reads "3/5".
		if (imageUrls != null && imageUrls.length != 0) {
			positionText.setText((currentIndex + 1) + "/" + imageUrls.length);
			viewPager.setAdapter(new ImagePagerAdapter(getApplicationContext(), imageUrls));
			viewPager.setCurrentItem(currentIndex);
		}

		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("current", currentIndex);
			outState.putStringArray("image_list", imageUrls);
		}
	}
}

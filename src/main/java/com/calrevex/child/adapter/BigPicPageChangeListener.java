/*
 * Keeps the dialog's dot indicators in step with its ViewPager: on each page selection every dot
 * turns gray, then the dot at the selected index turns red.
 */
package com.calrevex.child.adapter;

import android.support.v4.view.ViewPager;

import yuerhelper.com.R;

class BigPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final BigPicPagerAdapter adapter;

	BigPicPageChangeListener(BigPicPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float offset, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// dots stays null when createDialog had one URL or fewer, so no dots are drawn.
		if (adapter.dots != null) {
			for (int i = 0; i < adapter.dots.length; i++) {
				adapter.dots[i]
						.setImageResource(R.drawable.app_gray_circle_icon);
			}

			adapter.dots[index]
					.setImageResource(R.drawable.app_red_circle_icon);
		}
	}
}

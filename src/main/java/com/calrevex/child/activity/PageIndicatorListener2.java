/*
 * Keeps the dot row under the detail image pager in step with the selected page: every dot is
 * reset to gray, then the dot at the new position turns red. It relies on pointViews holding one
 * dot per page, as KnowledgeDetailTask builds it.
 */
package com.calrevex.child.activity;

import android.support.v4.view.ViewPager;

import yuerhelper.com.R;

class PageIndicatorListener2 implements ViewPager.OnPageChangeListener {
    final KindParentChildGameDetailActivity activity;

	PageIndicatorListener2(KindParentChildGameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for(int i = 0; i < activity.pointViews.length; i++){
			activity.pointViews[i].setImageResource(R.drawable.app_gray_circle_icon);
		}
		activity.pointViews[position].setImageResource(R.drawable.app_red_circle_icon);
	}

}

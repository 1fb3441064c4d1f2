/*
 * Keeps the banner dots under HomeFragment's ViewPager in step with the selected page; only page
 * selection is handled.
 */
package com.calrevex.child.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    DotPageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        PagerAdapter adapter = fragment.viewPager.getAdapter();
        if (adapter != null) {
            // The dot count is the adapter's count minus two, the same as in buildDots; for
            // example a count of 4 gives dots 0 and 1, and selecting page 1 turns dot 1 red.
            int dotCount = adapter.getCount() - 2;
            ImageView dot;
            for (int i = 0; i < dotCount; i++) {
                dot = (ImageView) fragment.dotContainer.getChildAt(i);
                if (dot != null) {
                    fragment.updateDot(i, arg0, dot);
                }
            }
        }
    }
}

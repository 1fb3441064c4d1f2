/*
 * Turns the ViewPager's page events into events on the real pages of a wrap-around pager, and
 * passes them to the pager's pageListener. The adapter holds the real pages plus one extra page at
 * each end. When a scroll settles on an end page, it jumps without animation to the matching real
 * page. It also holds back the page selection that this jump causes.
 */
package com.calrevex.child.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 自定义ViewPager的滑动监听，监听ViewPager页面切换状态
 *
 */
class AutoSkipPageChangeListener implements OnPageChangeListener {

    /**
     * True after an end page was selected, so the next inner selection is the silent jump and is
     * not forwarded. Because it starts true, the first inner selection after construction is not
     * forwarded either.
     */
    private boolean wasEdgePage;
    final AutoSkipViewPager pager;
    private boolean notifyEnabled;

    AutoSkipPageChangeListener(AutoSkipViewPager cycleViewPager) {
        this.pager = cycleViewPager;
        notifyEnabled = true;
        wasEdgePage = true;
    }

    /**
     * 滑动状态改变
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.getAdapter() != null) {
            if (pager.pageListener != null) {
                pager.pageListener.onPageScrollStateChanged(state);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With realCount 3 the adapter has 5 pages: settling on page 4 jumps to page 1,
                // and settling on page 0 jumps to page 3.
                if (pager.getCurrentItem() >= pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(1, false);
                }
                if (pager.getCurrentItem() < 1) {
                    pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
                }
            }
        }
    }

    /**
     * 滑动时
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (pager.getAdapter() != null) {
            int realCount = pager.getAdapter().getCount() - 2;
            /**
             * 将position映射到[0,realCount-1]：position == 0 对应最后一个点，
             * position > realCount 对应第一个点，其余为 position - 1
             */
            int realPosition;
            if (position == 0) {
                realPosition = realCount - 1;
            } else if (position > realCount) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }
            if (pager.pageListener != null) {
                pager.pageListener.onPageScrolled(realPosition, positionOffset,
                        positionOffsetPixels);
            }
        }
    }

    /**
     * 页面切换到新位置时
     */
    @Override
    public void onPageSelected(int position) {
        if (pager.getAdapter() != null) {
            int realCount = pager.getAdapter().getCount() - 2;
            notifyEnabled = true;
            int realPosition;
            if (position == 0) {
                realPosition = realCount - 1;
                wasEdgePage = true;
            } else if (position > realCount) {
                realPosition = 0;
                wasEdgePage = true;
            } else {
                realPosition = position - 1;
                if (wasEdgePage) {
                    wasEdgePage = false;
                    notifyEnabled = false;
                }
            }
            // Forwarding a selection also clears the pager's skipPending flag and stores the
            // current time in its lastSkipTime.
            if (pager.pageListener != null && notifyEnabled) {
                pager.skipPending = false;
                pager.pageListener.onPageSelected(realPosition);
                pager.lastSkipTime = System.currentTimeMillis();
            }
        }
    }

}

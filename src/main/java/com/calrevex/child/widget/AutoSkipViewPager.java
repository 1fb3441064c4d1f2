package com.calrevex.child.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager。Its adapter holds a copy of the last page in front and of the first page at
 * the end (count + 2), so the pages run in a circle; the listener set by the screen sees only the
 * real pages.
 */
public class AutoSkipViewPager extends ViewPager {

	/** The screen's listener, called with real page positions. */
	OnPageChangeListener pageListener;
	/** Set at each skip tick; a page selection clears it. */
	boolean skipPending;
	/** When a page was last selected, by a skip or by the user. */
	long lastSkipTime;
	private long skipInterval;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable skipTask = new AutoSkipTask();

	public AutoSkipViewPager(Context context) {
		super(context);
		// super is called directly because the override below only stores the screen's listener
		// and would not install this one.
		super.setOnPageChangeListener(new AutoSkipPageChangeListener(this));
	}

	public AutoSkipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new AutoSkipPageChangeListener(this));
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Stored, not installed; the internal listener set in the constructor stays the one
		// ViewPager calls.
		pageListener = listener;
	}

	/**
	 * Moves to the next page every interval; a page the user selected stays at least one whole
	 * interval.
	 */
	public void startAutoSkip(long interval) {
		skipInterval = interval;
		// Removed first so a second start does not run two loops.
		handler.removeCallbacks(skipTask);
		// Set so that the first tick moves the page.
		skipPending = true;
		handler.postDelayed(skipTask, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the ticks; nothing here restarts them, so startAutoSkip must be called again after
		// reattaching.
		handler.removeCallbacks(skipTask);
		super.onDetachedFromWindow();
	}

	private class AutoSkipTask implements Runnable {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// With interval 3000, a user swipe 2500 ms after a tick clears skipPending. The
				// tick 500 ms later then does not move, and the next one does.
				if (skipPending || System.currentTimeMillis() - lastSkipTime >= skipInterval) {
					setCurrentItem(getCurrentItem() + 1, true);
				}
			}
			skipPending = true;
			// Reposts every interval whether or not it moved the page.
			handler.postDelayed(this, skipInterval);
		}
	}

}

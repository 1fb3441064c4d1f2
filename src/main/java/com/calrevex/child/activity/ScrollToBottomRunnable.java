/*
 * Scrolls the activity's scroll view to the bottom of the discussion layout, then clears
 * needDiscussScroll, the flag that DiscussListenerTwo sets.
 */
package com.calrevex.child.activity;

class ScrollToBottomRunnable implements Runnable {

	final GrowUpEvaluateActivity activity;

	ScrollToBottomRunnable(GrowUpEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.discussLayout.getBottom());
		activity.needDiscussScroll = false;
	}

}

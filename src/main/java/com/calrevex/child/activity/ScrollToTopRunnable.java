/*
 * Scrolls the activity's scroll view to the top of the evaluations layout, then clears
 * needRefresh.
 */
package com.calrevex.child.activity;

class ScrollToTopRunnable implements Runnable {

	final GrowUpEvaluateActivity activity;

	ScrollToTopRunnable(GrowUpEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.evaluatesLayout.getTop());
		activity.needRefresh = false;
	}

}

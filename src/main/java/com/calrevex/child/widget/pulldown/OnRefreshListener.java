package com.calrevex.child.widget.pulldown;

/**
 * Called when a pull-to-refresh view starts refreshing. The view's getRefreshType() tells a
 * pull-down refresh (1) from a pull-up for more (2).
 */
public interface OnRefreshListener
{
	/**
	 * This is called after the header or footer already shows refreshing. Calling
	 * onRefreshComplete ends it.
	 */
	public void onRefresh();
}

package com.calrevex.child.widget.pulldown;

import android.view.View;

/**
 * Implemented by refreshable list views whose empty view is managed by the pull-to-refresh
 * wrapper.
 */
public interface EmptyViewHandler
{
	/**
	 * Called by code holding the list; hands the view to the wrapper.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Called by the wrapper once the view sits in its layout; reaches the list's own setEmptyView.
	 */
	public void applyEmptyView(View emptyView);
}

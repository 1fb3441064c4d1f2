/*
 * Acts as a pull-to-refresh wrapper whose refreshable view is an ExtendedListView built by
 * createListView, with no selector highlight, a transparent cache hint and no fading edge.
 * Empty-view handling goes through the wrapper: the inner list's setEmptyView forwards outward,
 * while applyEmptyView sets the view on the list itself. Context menu info is read from the inner
 * list.
 */
package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.widget.list.ExtendedListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshListBase
{
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		ExtendedListView lv = createListView(context, attrs);
		return lv;
	}

	public int getRefreshType()
	{
		// Reports the base class's current mode as the refresh type.
		return getCurrentMode();
	}

	public PullToRefreshSwipeMenuListView(Context context)
	{
		super(context);
		// Both constructors leave scrolling allowed while a refresh is running.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo()
	{
		// The cast holds because createRefreshableView here builds the list through
		// createListView, which always creates a ListViewImpl.
		return ((ListViewImpl) getRefreshableView()).getContextMenuInfo();
	}

	class ListViewImpl extends ExtendedListView implements EmptyViewHandler
	{
		public ListViewImpl(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView)
		{
			// Sends the empty view to the wrapper instead of setting it on the list directly.
			PullToRefreshSwipeMenuListView.this.setEmptyView(emptyView);
		}

		@Override
		public void applyEmptyView(View emptyView)
		{
			// Calling super skips the forwarding override above, so the view is actually attached
			// to the list.
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo()
		{
			// Makes the list's context menu info public so the outer view can return it.
			return super.getContextMenuInfo();
		}
	}

	protected final ExtendedListView createListView(Context context, AttributeSet attrs)
	{
		ExtendedListView lv;
		lv = new ListViewImpl(context, attrs);

		// Gives the list the standard android.R.id.list id.
		lv.setId(android.R.id.list);
		// A transparent selector and cache colour hint, plus a fading edge of zero length, mean
		// rows show no press highlight and no edge fade.
		lv.setSelector(android.R.color.transparent);

		lv.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		lv.setFadingEdgeLength(0);
		return lv;
	}
}

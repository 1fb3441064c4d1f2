package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh wrapper whose refreshable view is a ListView.
 */
public class PullToRefreshListView extends PullToRefreshListBase<ListView>
{
	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView lv = new InternalListView(context, attrs);
		// The wrapper keeps the layout id; the list takes the standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Empty views and scroll listeners set on the list go to the wrapper instead; applyEmptyView
	 * is the only path to ListView's own setEmptyView.
	 */
	class InternalListView extends ListView implements EmptyViewHandler
	{
		public InternalListView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView)
		{
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void applyEmptyView(View emptyView)
		{
			super.setEmptyView(emptyView);
		}

		@Override
		public void setOnScrollListener(AbsListView.OnScrollListener listener)
		{
			// A listener set by the screen is kept by the wrapper, which stays the list's own.
			if (listener == PullToRefreshListView.this)
			{
				// Only the wrapper itself is installed on the list, so a listener set by a screen
				// never replaces it.
				super.setOnScrollListener(listener);
			} else
			{
				PullToRefreshListView.this.setOnScrollListener(listener);
			}
		}
	}
}

/*
 * Wraps a GridView in the pull-to-refresh layout and passes the layout's attributes to the grid.
 * The inner grid sends empty views and outside scroll listeners on to the wrapper. The wrapper
 * places the empty view in its holder and stays the grid's own scroll listener, so reaching the
 * end can ask for more.
 */
package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Pull-to-refresh wrapper whose refreshable view is a GridView; the layout's grid attributes,
 * such as numColumns, reach the grid.
 */
public class PullToRefreshGridView extends PullToRefreshListBase<GridView>
{
	public PullToRefreshGridView(Context context)
	{
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs)
	{
		GridView gv = new InternalGridView(context, attrs);
		// The grid takes the standard list id, while the wrapper keeps the id from the layout.
		gv.setId(android.R.id.list);
		return gv;
	}

	class InternalGridView extends GridView implements EmptyViewHandler
	{
		public InternalGridView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView)
		{
			// The view goes to the wrapper so it lands in the wrapper's holder; the wrapper then
			// calls applyEmptyView.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void applyEmptyView(View emptyView)
		{
			super.setEmptyView(emptyView);
		}

		@Override
		public void setOnScrollListener(AbsListView.OnScrollListener listener)
		{
			// Only the wrapper itself is set on the grid; any other listener is kept by the
			// wrapper and gets each call from it.
			if (listener == PullToRefreshGridView.this)
			{
				super.setOnScrollListener(listener);
			} else
			{
				PullToRefreshGridView.this.setOnScrollListener(listener);
			}
		}
	}
}

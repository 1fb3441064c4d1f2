package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Pull-to-refresh wrapper whose refreshable view is a StickyListHeadersListView. More rows come
 * by a pull up; the screen may also page from its own scroll listener on the list.
 */
public class PullToRefreshStickyListHeadersListView extends PullToRefreshBase<StickyListHeadersListView>
{
	public PullToRefreshStickyListHeadersListView(Context context)
	{
		super(context);
	}

	public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs)
	{
		StickyListHeadersListView lv = new StickyListHeadersListView(context, attrs);
		// The list takes the standard list id, as in PullToRefreshListView.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPullDown()
	{
		// Readiness is judged on the ListView wrapped inside the sticky-header view, with the same
		// checks the plain list wrapper uses.
		return PullToRefreshListBase.isFirstItemVisible(refreshableView.getWrappedList());
	}

	@Override
	protected boolean isReadyForPullUp()
	{
		return PullToRefreshListBase.isLastItemVisible(refreshableView.getWrappedList());
	}
}

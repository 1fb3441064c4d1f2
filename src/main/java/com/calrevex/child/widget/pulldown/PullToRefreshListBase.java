package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh wrapper around a list or grid. The wrapper listens to the list's scrolling, so
 * reaching the last row asks for more, and holds the list's empty view.
 */
public abstract class PullToRefreshListBase<T extends AbsListView> extends PullToRefreshBase<T>
{
	private View emptyView;

	public PullToRefreshListBase(Context context)
	{
		super(context);
		// Registering after super means refreshableView exists. InternalGridView passes this
		// registration straight through.
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshListBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		refreshableView.setOnScrollListener(this);
	}

	/**
	 * Shows the view in the list's place while the list is empty; null removes the current one.
	 */
	public final void setEmptyView(View newEmptyView)
	{
		if (emptyView != null)
		{
			// The old view leaves the holder before the new one is added.
			refreshableViewHolder.removeView(emptyView);
		}
		if (newEmptyView != null)
		{
			// A view can have only one parent, and addView throws if it already has one.
			if (newEmptyView.getParent() instanceof ViewGroup)
			{
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			// It is added after the list, so it draws on top in the FrameLayout.
			refreshableViewHolder.addView(newEmptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// An EmptyViewHandler list sends setEmptyView back to this method. applyEmptyView avoids
		// that loop.
		if (refreshableView instanceof EmptyViewHandler)
		{
			((EmptyViewHandler) refreshableView).applyEmptyView(newEmptyView);
		} else
		{
			refreshableView.setEmptyView(newEmptyView);
		}
		emptyView = newEmptyView;
	}

	@Override
	protected boolean isReadyForPullDown()
	{
		return isFirstItemVisible(refreshableView);
	}

	@Override
	protected boolean isReadyForPullUp()
	{
		return isLastItemVisible(refreshableView);
	}

	/**
	 * True when the list is empty or its first row is wholly in view.
	 */
	static boolean isFirstItemVisible(AbsListView list)
	{
		// An empty list counts as both top and end, so a pull works in either direction.
		if (list.getCount() == 0)
		{
			return true;
		}
		if (list.getFirstVisiblePosition() == 0)
		{
			View firstChild = list.getChildAt(0);
			// A partly scrolled-off first row does not count, so a pull starts only at the real
			// top.
			return firstChild != null && firstChild.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	/**
	 * True when the list is empty or its last row is wholly in view.
	 */
	static boolean isLastItemVisible(AbsListView list)
	{
		if (list.getCount() == 0)
		{
			return true;
		}
		int lastIndex = list.getCount() - 1;
		if (list.getLastVisiblePosition() == lastIndex)
		{
			// The child index is the position minus the first visible position. For example, 30
			// rows with 22 first visible gives child 7.
			View lastChild = list.getChildAt(lastIndex - list.getFirstVisiblePosition());
			return lastChild != null && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}
}

/*
 * Lays a row's content and its menu side by side and slides both left together by offset, the
 * single value that drives their placement. Touches arrive through onSwipe, which drags the offset
 * and, on release, starts one of two scrollers. computeScroll then feeds the running scroller's
 * position back into setOffset on each frame until it finishes. state records which way the row
 * was last sent, and opening picks which scroller computeScroll reads.
 */
package com.calrevex.child.widget.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * One list row: the content view with the menu view to its right. A swipe pushes the content to
 * the left by up to the menu's width; released past half the width the menu opens, otherwise it
 * closes.
 */
public class SwipeMenuLayout extends FrameLayout
{
	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;
	private static final int ANIMATION_DURATION = 350;

	private View contentView;
	private ItemHolder menuView;
	private int state = STATE_CLOSE;
	/** How far the content is pushed to the left, from 0 to the menu's width. */
	private int offset;
	private int downX;
	/**
	 * Offset at ACTION_DOWN; moves are measured from it, so a drag that starts on an open row
	 * continues from the open position.
	 */
	private int downOffset;
	private boolean opening;
	private Scroller openScroller;
	private Scroller closeScroller;
	private int position;

	/**
	 * A null interpolator gives the scroller's default motion.
	 */
	public SwipeMenuLayout(View contentView, ItemHolder menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator)
	{
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		openScroller = openInterpolator == null ? new Scroller(getContext()) : new Scroller(getContext(),
				openInterpolator);
		closeScroller = closeInterpolator == null ? new Scroller(getContext()) : new Scroller(getContext(),
				closeInterpolator);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getContentView()
	{
		return contentView;
	}

	public ItemHolder getMenuView()
	{
		return menuView;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
		menuView.setPosition(position);
	}

	/**
	 * Follows a touch sequence given by the list. Returns false when the release closes the menu.
	 */
	public boolean onSwipe(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downOffset = offset;
				openScroller.forceFinished(true);
				closeScroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving left lowers getX and raises the offset: with downOffset 0, downX 300 and
				// x 220, the offset becomes 80 before setOffset clamps it.
				setOffset(downOffset + downX - (int) event.getX());
				break;
			case MotionEvent.ACTION_UP:
				// Half the menu's width is the threshold: with a 200-pixel menu, an offset of 101
				// opens and 100 closes.
				if (offset > menuView.getWidth() / 2)
				{
					smoothOpenMenu();
				} else
				{
					smoothCloseMenu();
					return false;
				}
				break;
		}
		return true;
	}

	public boolean isOpen()
	{
		return state == STATE_OPEN;
	}

	public void smoothOpenMenu()
	{
		state = STATE_OPEN;
		opening = true;
		closeScroller.forceFinished(true);
		// Scrolls from the current offset by the remaining distance, so it ends at the menu's
		// width; only the x axis is used.
		openScroller.startScroll(offset, 0, menuView.getWidth() - offset, 0, ANIMATION_DURATION);
		postInvalidate();
	}

	public void smoothCloseMenu()
	{
		state = STATE_CLOSE;
		opening = false;
		openScroller.forceFinished(true);
		closeScroller.startScroll(offset, 0, -offset, 0, ANIMATION_DURATION);
		postInvalidate();
	}

	/**
	 * Closes at once, without animation.
	 */
	public void closeMenu()
	{
		openScroller.forceFinished(true);
		closeScroller.forceFinished(true);
		state = STATE_CLOSE;
		setOffset(0);
	}

	public void openMenu()
	{
		openScroller.forceFinished(true);
		closeScroller.forceFinished(true);
		state = STATE_OPEN;
		setOffset(menuView.getWidth());
	}

	@Override
	public void computeScroll()
	{
		// The other scroller was force-finished when this one started, so reading only one of them
		// is enough.
		Scroller scroller = opening ? openScroller : closeScroller;
		if (scroller.computeScrollOffset())
		{
			setOffset(scroller.getCurrX());
			postInvalidate();
		}
	}

	private void setOffset(int newOffset)
	{
		// Clamps to the range from 0 to the menu's width, so dragging right past closed stays at 0
		// and dragging left stops at the fully shown menu.
		offset = Math.max(0, Math.min(newOffset, menuView.getWidth()));
		placeChildren();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		placeChildren();
	}

	private void placeChildren()
	{
		int width = getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		// With width 480 and offset 80, the content spans -80 to 400 and the menu starts at 400;
		// both children take the content's measured height.
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
	}
}

/*
 * Acts as a ListView that wraps its adapter in a SwipeMenuAdapter, whose menus are filled by the
 * menu creator. onTouchEvent tracks the touched row's SwipeMenuLayout across gestures. After the
 * slop it decides whether a gesture is a horizontal swipe, fed to that row, or a vertical scroll,
 * left to the ListView, and it closes an open menu when another row is touched. Menu item clicks
 * reach the listener first and then close the tracked row. The creator and listeners are read from
 * fields when events occur, so they can be set before or after setAdapter.
 */
package com.calrevex.child.widget.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView
{
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;

	/**
	 * Kept between gestures so an open menu can be dragged again or closed when another row is
	 * touched.
	 */
	private SwipeMenuLayout touchedView;
	// 0: undecided, 1: horizontal swipe, 2: vertical scroll
	private int swipeState, touchedPosition;
	/**
	 * These values start in dp and become pixels in initialize.
	 */
	private int verticalSlop = 5, horizontalSlop = 3;
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;

	public SwipeMenuListView(Context context)
	{
		super(context);
		initialize();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize()
	{
		// At density 2, the 3dp horizontal slop becomes 6px and the 5dp vertical slop becomes
		// 10px. Running this again would scale the values twice.
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
		swipeState = 0;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// An AT_MOST height this large, which fits in a MeasureSpec's size bits, lets the list
		// measure every row at full height instead of being limited to the parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// The caller's adapter is wrapped, and the callbacks read menuCreator and
		// menuItemClickListener when they fire, not when the adapter is set.
		super.setAdapter(new SwipeMenuAdapter(getContext(), adapter)
		{
			@Override
			public void createMenu(SwipeMenu menu)
			{
				if (menuCreator != null)
					menuCreator.create(menu);
			}

			@Override
			public void onItemClick(ItemHolder holder, SwipeMenu menu, int keyCode)
			{
				if (menuItemClickListener != null)
					menuItemClickListener.onMenuItemClick(holder.getPosition(), menu, keyCode);

				if (touchedView != null)
					touchedView.closeMenu();
			}
		});
	}

	public void setCloseInterpolator(Interpolator interpolator)
	{
		closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator)
	{
		openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// When no row is tracked, every event except a down goes straight to the ListView.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && touchedView == null)
			return super.onTouchEvent(ev);

		MotionEventCompat.getActionMasked(ev);

		// The switch uses the raw action, so pointer actions match no case and fall through to the
		// ListView.
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				int oldPos = touchedPosition;
				downX = ev.getX();
				downY = ev.getY();
				swipeState = 0;
				touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

				// Touching the same row again while its menu is open skips the slop and resumes
				// swiping that row at once.
				if (touchedPosition == oldPos && touchedView != null
						&& touchedView.isOpen())
				{
					swipeState = 1;
					touchedView.onSwipe(ev);
					return true;
				}

				// Converts the adapter position into a child index. pointToPosition returns -1 off
				// the rows, and getChildAt then returns null for that negative index.
				View view = getChildAt(touchedPosition - getFirstVisiblePosition());

				// If a different row's menu is open, it is closed and this down goes to the
				// ListView, without a swipe starting on the new row.
				if (touchedView != null && touchedView.isOpen())
				{
					touchedView.closeMenu();
					touchedView = null;
					return super.onTouchEvent(ev);
				}

				if (view instanceof SwipeMenuLayout)
				{
					touchedView = (SwipeMenuLayout) view;
				}

				if (touchedView != null)
				{
					touchedView.onSwipe(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (swipeState == 1)
				{
					if (touchedView != null)
					{
						touchedView.onSwipe(ev);
						// A row that ends closed is forgotten, so the next down starts fresh.
						if (!touchedView.isOpen())
						{
							touchedPosition = -1;
							touchedView = null;
						}
					}
					if (swipeListener != null)
					{
						swipeListener.onSwipeEnd(touchedPosition);
					}
					// Replacing the up with a cancel stops the ListView from treating the release
					// as a row click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Ancestors are kept from intercepting until the gesture is known to be a vertical
				// scroll.
				if (swipeState != 2)
					requestDisallowInterceptTouchEvent(true);
				float dy = Math.abs((ev.getY() - downY));
				float dx = Math.abs((ev.getX() - downX));
				if (swipeState == 1)
				{
					if (touchedView != null)
					{
						touchedView.onSwipe(ev);
					}
					// Clears the selector's pressed state so the row shows no highlight while it
					// is being dragged.
					getSelector().setState(new int[]{0});
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return false;
				} else if (swipeState == 0)
				{
					// Vertical movement is checked first: at density 2, a dy of 12px beats the
					// 10px slop and starts a scroll even if dx is 20.
					if (Math.abs(dy) > verticalSlop)
					{
						swipeState = 2;
						requestDisallowInterceptTouchEvent(false);
					} else if (dx > horizontalSlop)
					{
						swipeState = 1;
						if (swipeListener != null)
						{
							swipeListener.onSwipeStart(touchedPosition);
						}
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private int dpToPx(int dp)
	{
		// applyDimension returns a float, and the cast truncates it rather than rounding.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getContext()
						.getResources().getDisplayMetrics()
		);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator)
	{
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener)
	{
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener)
	{
		this.swipeListener = onSwipeListener;
	}

	public static interface OnMenuItemClickListener
	{
		public void onMenuItemClick(int position, SwipeMenu menu, int keyCode);
	}

	public static interface OnSwipeListener
	{
		/**
		 * Called once the horizontal slop is crossed; onSwipeEnd is called on release, with -1 if
		 * the row ended closed.
		 */
		public void onSwipeStart(int position);

		public void onSwipeEnd(int position);
	}
}

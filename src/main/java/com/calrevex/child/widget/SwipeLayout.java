/*
 * Acts as a horizontal row whose second child is a menu, revealed by scrolling the content left by
 * up to the menu's width. dispatchTouchEvent decides, after the touch slop, whether a gesture is a
 * horizontal swipe or a vertical scroll. Once it is a swipe, onInterceptTouchEvent takes the
 * events, and onTouchEvent drags the content and, on release, animates it through the Scroller and
 * computeScroll. A static list of registered layouts lets closeAll animate every one of them shut,
 * which happens when a vertical scroll begins.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends LinearLayout
{
	private Scroller scroller;
	private int menuWidth;
	private int touchSlop;
	float downX;
	float lastX;
	float curX;
	float downY;
	float curY;
	/**
	 * Reset to false on every down, and set true once the movement passes the slop mostly
	 * horizontally.
	 */
	Boolean isSwiping;
	/**
	 * Shared by all instances, and holds only layouts passed to register. Each layout is re-added
	 * on attach if it was registered, and removed on detach.
	 */
	static List<SwipeLayout> allLayouts = new ArrayList<SwipeLayout>();
	private boolean registered;

	public SwipeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		touchSlop = (int) ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Index 1 must be the menu, so the layout needs at least two children; the menu's measured
		// width is the largest allowed scrollX.
		menuWidth = this.getChildAt(1).getMeasuredWidth();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Walks up every ancestor so none of them steals the move events while the
				// gesture's direction is still undecided.
				lockParentIntercept(getParent());
				downX = event.getX();
				downY = event.getY();
				isSwiping = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isSwiping)
				{
					curX = event.getX();
					curY = event.getY();
					float deltaX = curX - downX, deltaY = curY - downY;
					// Squared distances avoid a square root: with a slop of 8, a move of (5, 5)
					// gives 50, which is below 64, so the gesture stays undecided.
					if (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop)
					{
						if (Math.abs(deltaY) > Math.abs(deltaX))
						{
							// Mostly vertical movement hands the events back to the ancestors so
							// they can scroll, and closes every registered menu.
							unlockParentIntercept(getParent());
							closeAll();
						} else
						{
							isSwiping = true;
							// Later drag steps are measured from the point where the swipe was
							// recognised, not from the down position.
							lastX = curX;
						}
					}
				}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Once swiping, returning true takes the stream away from the children, so later events
		// reach onTouchEvent.
		if (isSwiping)
			return true;
		else return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// A swipe with net leftward movement since down opens the menu; anything else closes it.
				if (isSwiping && event.getX() - downX < 0)
					this.animateToState(0);
				else
					this.animateToState(1);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isSwiping)
				{
					curX = event.getX();
					// Moving the finger left gives a positive delta, and a larger scrollX shifts
					// the content left. The sum is clamped to 0..menuWidth: scrollX 40 plus 10px
					// leftward gives 50, which stays within a menuWidth of 120.
					int delta = -(int) (curX - lastX);
					lastX = curX;
					delta += this.getScrollX();
					if (delta < 0)
					{
						scrollTo(0, 0);
					} else if (delta > menuWidth)
					{
						scrollTo(menuWidth, 0);
					} else scrollTo(delta, 0);
				}
		}
		// Always consumes the event, so the stream keeps arriving here after a down.
		return true;
	}

	// 0 scrolls the menu open, 1 scrolls it closed.
	public void animateToState(int whichOne)
	{
		int dx = 0;
		switch (whichOne)
		{
			case 0:
				dx = menuWidth - this.getScrollX();
				break;
			case 1:
				dx = 0 - this.getScrollX();
		}
		// The duration in milliseconds is half the distance in pixels: a 120px move takes 60ms.
		int duration = Math.abs(dx)/2;
		scroller.startScroll(this.getScrollX(), 0, dx, 0, duration);
		// Redrawing calls computeScroll, which drives the animation frame by frame.
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		// Each frame applies the Scroller's current x and requests another frame, until
		// computeScrollOffset reports the animation is finished.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Only layouts registered earlier rejoin the list after being re-attached.
		if (registered && !allLayouts.contains(this))
			allLayouts.add(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		allLayouts.remove(this);
		super.onDetachedFromWindow();
	}

	public static void register(SwipeLayout layout)
	{
		if (layout == null)
			return;
		layout.registered = true;
		if (!allLayouts.contains(layout))
			allLayouts.add(layout);
	}

	public static void closeLayout(SwipeLayout s)
	{
		if (s == null)
			return;
		s.animateToState(1);
	}

	public static void closeAll()
	{
		for (SwipeLayout l : allLayouts)
		{
			if (l == null)
			{
				allLayouts.remove(l);
				continue;
			}
			l.animateToState(1);
		}
	}

	/**
	 * Recurses up to the root, setting the flag on every ancestor; unlockParentIntercept clears it
	 * the same way.
	 */
	private void lockParentIntercept(ViewParent parent)
	{
		if (parent == null)
			return;
		parent.requestDisallowInterceptTouchEvent(true);
		lockParentIntercept(parent.getParent());
	}

	private void unlockParentIntercept(ViewParent parent)
	{
		if (parent == null)
			return;
		parent.requestDisallowInterceptTouchEvent(false);
		unlockParentIntercept(parent.getParent());
	}
}

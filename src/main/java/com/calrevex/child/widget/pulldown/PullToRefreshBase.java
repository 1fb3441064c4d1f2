package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import yuerhelper.com.R;

/**
 * Vertical layout holding a header, the refreshable view and a footer. Header and footer sit
 * outside the visible area until the content is pulled past its top (refresh, type 1) or past its
 * end (more, type 2); list subclasses also ask for more when a scroll reaches the last row.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements AbsListView.OnScrollListener
{
	/**
	 * Old name of the listener; setOnRefreshListener takes any
	 * {@link com.calrevex.child.widget.pulldown.OnRefreshListener}.
	 */
	public static interface OnRefreshListener extends com.calrevex.child.widget.pulldown.OnRefreshListener
	{
	}

	/**
	 * The modes also serve as the refresh type: 1 refreshes from the top, 2 loads more at the end.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

	/**
	 * States move reset, pull, release, refreshing. While dragging, pull and release switch back
	 * and forth. onRefreshComplete returns to reset.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;

	/** A pull moves the content by a part of the finger's way. */
	static final float FRICTION = 2.0f;

	T refreshableView;
	FrameLayout refreshableViewHolder;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private int headerHeight;

	private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
	private int state = STATE_RESET;
	private boolean disableScrollingWhileRefreshing = true;
	private com.calrevex.child.widget.pulldown.OnRefreshListener onRefreshListener;

	private int touchSlop;
	private float initialMotionY, lastMotionY;
	private boolean isBeingDragged;

	/**
	 * Item count at the last scroll-triggered request for more, so one list end asks only once.
	 */
	private int lastMoreCount = -1;
	private AbsListView.OnScrollListener externalScrollListener;
	/**
	 * A main-looper handler runs startRefresh's task on the UI thread, whichever thread calls it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshBase(Context context)
	{
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_label);
		addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// This is called from the base constructor before a subclass's own fields are set, so
		// implementations must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewHolder = new FrameLayout(context);
		refreshableViewHolder.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the holder all the space the header and footer leave.
		addView(refreshableViewHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		footerLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_up_label);
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Negative padding keeps header and footer just outside the visible area.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The footer uses the same layout, so this one height serves both the top and the bottom
		// padding.
		headerHeight = headerLayout.getMeasuredHeight();
		// With this padding, scrollTo(0, 0) hides both ends. The header shows at -headerHeight and
		// the footer at +headerHeight.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -headerHeight);
	}

	/**
	 * Builds the view that is pulled; attrs are the wrapper's own attributes from the layout.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content shows its first row, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** True when the content shows its last row, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public final void setOnRefreshListener(com.calrevex.child.widget.pulldown.OnRefreshListener listener)
	{
		onRefreshListener = listener;
	}

	/**
	 * 1 while refreshing from the top, 2 while loading more from the end.
	 */
	public final int getCurrentMode()
	{
		return currentMode;
	}

	public int getRefreshType()
	{
		return getCurrentMode();
	}

	public final boolean isRefreshing()
	{
		return state == STATE_REFRESHING;
	}

	/**
	 * With true (the default) the content does not scroll while a refresh runs.
	 */
	public final void setDisableScrollingWhileRefreshing(boolean disable)
	{
		disableScrollingWhileRefreshing = disable;
	}

	/**
	 * Refreshes from the top after the delay, as if pulled down, and calls the listener set by
	 * then.
	 */
	public final void startRefresh(long delayMillis)
	{
		// The task reads the listener when it runs, not when it is posted.
		handler.postDelayed(new StartRefreshTask(), delayMillis);
	}

	/**
	 * Ends the running refresh and hides the header or footer again.
	 */
	public final void onRefreshComplete()
	{
		// When nothing is running this does nothing, so extra calls are harmless.
		if (state != STATE_RESET)
		{
			state = STATE_RESET;
			isBeingDragged = false;
			headerLayout.reset();
			footerLayout.reset();
			scrollTo(0, 0);
		}
	}

	/**
	 * Same as onRefreshComplete.
	 */
	public final void stopRefresh()
	{
		onRefreshComplete();
	}

	/**
	 * Shows the header (type 1) or footer (type 2) as refreshing and tells the listener.
	 */
	final void refresh(int mode)
	{
		// The mode must be set first, because setRefreshingInternal picks the header or the footer
		// from it.
		currentMode = mode;
		if (mode == MODE_PULL_DOWN_TO_REFRESH)
		{
			// A new first page may have as many rows as before, so its end may ask for more again.
			lastMoreCount = -1;
		}
		setRefreshingInternal();
		if (onRefreshListener != null)
		{
			// The listener runs after the view shows refreshing; it may call onRefreshComplete at
			// once.
			onRefreshListener.onRefresh();
		}
	}

	private void setRefreshingInternal()
	{
		state = STATE_REFRESHING;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH)
		{
			headerLayout.refreshing();
			scrollTo(0, -headerHeight);
		} else
		{
			footerLayout.refreshing();
			scrollTo(0, headerHeight);
		}
	}

	private final class StartRefreshTask implements Runnable
	{
		@Override
		public void run()
		{
			// A start that comes due during a refresh is dropped rather than starting a second
			// one.
			if (state != STATE_REFRESHING)
			{
				refresh(MODE_PULL_DOWN_TO_REFRESH);
			}
		}
	}

	/**
	 * Keeps a scroll listener that code sets on the refreshable list; the wrapper stays the list's
	 * own listener and passes every call on.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
		externalScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (externalScrollListener != null)
		{
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (externalScrollListener != null)
		{
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only a list longer than the screen can be scrolled to its end; a short list gets more by
		// a pull up.
		if (state == STATE_RESET && onRefreshListener != null && totalItemCount > 0 && firstVisibleItem > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastMoreCount)
		{
			// The count is stored before refresh, so an onScroll that the listener triggers does
			// not ask again.
			lastMoreCount = totalItemCount;
			refresh(MODE_PULL_UP_TO_REFRESH);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		// While refreshing, every touch is taken from the content, and onTouchEvent consumes it,
		// so the content cannot scroll.
		if (state == STATE_REFRESHING && disableScrollingWhileRefreshing)
		{
			return true;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				initialMotionY = lastMotionY = event.getY();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != STATE_REFRESHING)
				{
					// lastMotionY changes only on down and when a drag starts, so this is the
					// distance moved since the finger went down. With a slop of 8, a 10 px move
					// starts a drag.
					float dy = event.getY() - lastMotionY;
					if (Math.abs(dy) > touchSlop)
					{
						// The direction picks the end. An empty list is ready both ways.
						if (dy > 0 && isReadyForPullDown())
						{
							currentMode = MODE_PULL_DOWN_TO_REFRESH;
							startDrag(event);
						} else if (dy < 0 && isReadyForPullUp())
						{
							currentMode = MODE_PULL_UP_TO_REFRESH;
							startDrag(event);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				break;
		}
		// Once dragging, true takes the rest of the gesture away from the content.
		return isBeingDragged;
	}

	private void startDrag(MotionEvent event)
	{
		// Restarting from the slop crossing keeps the content from jumping by the slop distance.
		initialMotionY = lastMotionY = event.getY();
		isBeingDragged = true;
		state = STATE_PULL_TO_REFRESH;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (state == STATE_REFRESHING && disableScrollingWhileRefreshing)
		{
			return true;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				if (isBeingDragged)
				{
					lastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged)
				{
					isBeingDragged = false;
					// With no listener a release past the threshold only resets.
					if (state == STATE_RELEASE_TO_REFRESH && onRefreshListener != null)
					{
						refresh(currentMode);
					} else
					{
						state = STATE_RESET;
						headerLayout.reset();
						footerLayout.reset();
						scrollTo(0, 0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Moves the content with the finger and switches between pull and release texts once the
	 * header's height is passed.
	 */
	private void pullEvent()
	{
		int offset;
		LoadingLayout layout;
		if (currentMode == MODE_PULL_UP_TO_REFRESH)
		{
			// Pulling up gives a positive offset that shows the footer. For example, 150 px of
			// finger travel gives 75 px. max() keeps a reversed finger from showing the header.
			offset = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = footerLayout;
		} else
		{
			// Pulling down gives a negative offset, which shows the header.
			offset = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = headerLayout;
		}
		scrollTo(0, offset);
		// With a 60 px header, offset -61 switches to release and -60 switches back to pull.
		if (state == STATE_PULL_TO_REFRESH && Math.abs(offset) > headerHeight)
		{
			state = STATE_RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (state == STATE_RELEASE_TO_REFRESH && Math.abs(offset) <= headerHeight)
		{
			state = STATE_PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}
}

/*
 * Draws a horizontal, scrollable row of text tabs, one per page of a ViewPager, with a colored
 * line under the current tab and thin dividers between the tabs. setViewPager builds the tabs and
 * installs an inner listener. That listener keeps currentPosition and currentPositionOffset
 * current, scrolls the strip, recolors the tabs and forwards every event to the listener given by
 * setOnPageChangeListener. onDraw reads the two fields to place the line.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 可滑动的页签：one tab per page of a ViewPager, titled by the adapter's page titles. A line under
 * the current tab follows the pager's scrolling, and thin dividers separate the tabs.
 */
public class PagerSlidingTab extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private OnPageChangeListener delegateListener;
	/**
	 * While dragging, this is the page the pager reports as leftmost; after a selection, it is the
	 * selected page.
	 */
	private int currentPosition;
	/**
	 * The fraction, from 0 up to but not including 1, of the way from currentPosition's tab to the
	 * next tab.
	 */
	private float currentPositionOffset;
	private int tabPadding;
	private int dividerPadding;
	private int indicatorHeight;
	private int dividerWidth;
	private Paint indicatorPaint;
	private Paint dividerPaint;
	private int selectedColor;
	private int textColor;

	public PagerSlidingTab(Context context) {
		this(context, null);
	}

	public PagerSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the tab container to the strip's width when the tabs together
		// are narrower than the strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the line and dividers are drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		tabPadding = dpToPx(12);
		dividerPadding = dpToPx(12);
		indicatorHeight = dpToPx(3);
		dividerWidth = dpToPx(1);
		selectedColor = getResources().getColor(R.color.app_top_bg);
		textColor = getResources().getColor(R.color.text_color_default);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(selectedColor);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setColor(0x1A000000);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	private int dpToPx(int dp) {
		// For example, 12 dp at a density of 2.0 gives 24 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set already, and follows the pager
	 * from then on.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// A listener set on the pager earlier stops getting events; this strip forwards them to
		// delegateListener instead.
		pager.setOnPageChangeListener(new TabPageListener());
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab only asks the pager to move; the page listener then updates the colors
				// and the line.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Colors change only when this runs, which is on setViewPager, a page selection or a
			// padding change, and not while dragging.
			tab.setTextColor(i == currentPosition ? selectedColor : textColor);
		}
	}

	/**
	 * Receives the pager's page changes after the tabs have followed them.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		delegateListener = listener;
	}

	/**
	 * Horizontal padding of each tab, in pixels.
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		tabPadding = paddingPx;
		updateTabStyles();
	}

	/**
	 * Space above and below each divider, in pixels.
	 */
	public void setDividerPadding(int paddingPx) {
		dividerPadding = paddingPx;
		invalidate();
	}

	public void setIndicatorHeight(int heightPx) {
		indicatorHeight = heightPx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// The line moves from the current tab towards the next one as the pager scrolls.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// There is no next tab past the last one, and at offset 0 the line sits under the current
		// tab alone.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// This is a linear blend: at offset 0.25, with current tab edges 0 and 100 and next
			// tab edges 100 and 220, the line spans 25 to 130.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);

		// One divider is drawn at the right edge of every tab but the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Puts the tab's left edge plus the offset at the strip's left edge; scrollTo clamps
			// this to the scroll range.
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	private class TabPageListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolling by the offset times the tab width moves the strip in step with the
				// page.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegateListener != null) {
				delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, the strip snaps to the selected tab's left edge.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegateListener != null) {
				delegateListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegateListener != null) {
				delegateListener.onPageSelected(position);
			}
		}
	}

}

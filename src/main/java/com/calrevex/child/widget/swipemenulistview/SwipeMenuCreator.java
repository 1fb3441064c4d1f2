package com.calrevex.child.widget.swipemenulistview;

/**
 * Fills the swipe menu of one row with its items.
 */
public interface SwipeMenuCreator
{
	/**
	 * Items are added in display order, left to right.
	 */
	void create(SwipeMenu menu);
}

package com.calrevex.child.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Items shown behind one row, from left to right in the order they were added.
 */
public class SwipeMenu
{
	private Context context;
	private List<SwipeMenuItem> menuItems;

	public SwipeMenu(Context context)
	{
		this.context = context;
		menuItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext()
	{
		return context;
	}

	public void addMenuItem(SwipeMenuItem item)
	{
		menuItems.add(item);
	}

	/**
	 * Returns the live list, not a copy. ItemHolder reads it once when built, so items added later
	 * do not appear in an existing row.
	 */
	public List<SwipeMenuItem> getMenuItems()
	{
		return menuItems;
	}

	public SwipeMenuItem getMenuItem(int index)
	{
		return menuItems.get(index);
	}
}

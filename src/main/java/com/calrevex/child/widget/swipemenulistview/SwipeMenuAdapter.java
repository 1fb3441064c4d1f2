package com.calrevex.child.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that each row becomes a SwipeMenuLayout: the adapter's row with a menu
 * behind it. Subclasses fill the menu in createMenu and receive its clicks in onItemClick.
 */
public class SwipeMenuAdapter implements WrapperListAdapter
{
	private ListAdapter adapter;
	private Context context;

	public SwipeMenuAdapter(Context context, ListAdapter adapter)
	{
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public int getCount()
	{
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SwipeMenuLayout layout = null;
		if (convertView instanceof SwipeMenuLayout)
		{
			layout = (SwipeMenuLayout) convertView;
			// A recycled row may have been left open; it is shut at once, without animation,
			// before it shows another position.
			layout.closeMenu();
			// The row is reused only when the wrapped adapter reused its own row too.
			View contentView = adapter.getView(position, layout.getContentView(), parent);
			// A new content view from the wrapped adapter gets a new layout, and with it a freshly
			// built menu.
			if (contentView != layout.getContentView())
			{
				layout = createLayout(contentView, parent);
			}
		} else
		{
			layout = createLayout(adapter.getView(position, null, parent), parent);
		}
		// Set on every call, reused rows included, so a menu click reports the row's current
		// position.
		layout.setPosition(position);
		return layout;
	}

	private SwipeMenuLayout createLayout(View contentView, ViewGroup parent)
	{
		SwipeMenu menu = new SwipeMenu(context);
		// createMenu runs once per layout, not once per position, so a recycled row keeps the menu
		// it was built with.
		createMenu(menu);
		ItemHolder menuView = new ItemHolder(menu, this);
		Interpolator closeInterpolator = null;
		Interpolator openInterpolator = null;
		// Interpolators come only from a SwipeMenuListView parent; otherwise both stay null and
		// the scrollers move in their default way.
		if (parent instanceof SwipeMenuListView)
		{
			closeInterpolator = ((SwipeMenuListView) parent).getCloseInterpolator();
			openInterpolator = ((SwipeMenuListView) parent).getOpenInterpolator();
		}
		return new SwipeMenuLayout(contentView, menuView, closeInterpolator, openInterpolator);
	}

	/**
	 * Fills the menu of a new row. The default menu is empty.
	 */
	public void createMenu(SwipeMenu menu)
	{
	}

	/**
	 * Called with the row's menu view when its button at index is clicked.
	 */
	public void onItemClick(ItemHolder holder, SwipeMenu menu, int index)
	{
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position)
	{
		return adapter.isEnabled(position);
	}

	@Override
	public boolean hasStableIds()
	{
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position)
	{
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty()
	{
		return adapter.isEmpty();
	}

	@Override
	public ListAdapter getWrappedAdapter()
	{
		return adapter;
	}
}

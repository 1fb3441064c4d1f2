/*
 * Builds one clickable text button per menu item, in menu order. Each button is as wide as its
 * item and fills the row's height. A button's id is its index in the menu, so a click tells the
 * adapter which item was chosen. The adapter also gets this holder, which carries the row position
 * set through setPosition.
 */
package com.calrevex.child.widget.swipemenulistview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row's menu: one button per item, laid out side by side. A click on a button reports the
 * row's position and the button's index to the adapter.
 */
public class ItemHolder extends LinearLayout implements View.OnClickListener
{
	private SwipeMenu menu;
	private SwipeMenuAdapter adapter;
	private int position;

	public ItemHolder(SwipeMenu menu, SwipeMenuAdapter adapter)
	{
		super(menu.getContext());
		this.menu = menu;
		this.adapter = adapter;
		setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++)
		{
			addItem(items.get(i), i);
		}
	}

	private void addItem(SwipeMenuItem item, int index)
	{
		TextView button = new TextView(getContext());
		// The id is the item's index and is read back in onClick; for example, the second item's
		// button has id 1.
		button.setId(index);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundDrawable(item.getBackground());
		// An item with no title gets no text, so only its background shows.
		if (!TextUtils.isEmpty(item.getTitle()))
		{
			button.setText(item.getTitle());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
		}
		button.setOnClickListener(this);
		addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v)
	{
		// With no adapter, a click does nothing.
		if (adapter != null)
		{
			adapter.onItemClick(this, menu, v.getId());
		}
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}
}

/*
 * Holds the settings of one menu button as plain fields: each getter returns what its setter last
 * stored, and unset fields keep Java's defaults, null for the title and background and zero for
 * the size, color and width.
 */
package com.calrevex.child.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title on a background, with a width in pixels.
 */
public class SwipeMenuItem
{
	private Context context;
	private String title;
	private int titleSize;
	private int titleColor;
	private Drawable background;
	private int width;

	/**
	 * The context is only stored and handed back by getContext; nothing in this class uses it.
	 */
	public SwipeMenuItem(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Size in sp.
	 */
	public int getTitleSize()
	{
		return titleSize;
	}

	public void setTitleSize(int titleSize)
	{
		this.titleSize = titleSize;
	}

	public int getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(int titleColor)
	{
		this.titleColor = titleColor;
	}

	public Drawable getBackground()
	{
		return background;
	}

	public void setBackground(Drawable background)
	{
		this.background = background;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}
}

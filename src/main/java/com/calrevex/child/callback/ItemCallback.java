/*
 * Callback receiving an item action as an integer type plus an arbitrary object.
 */
package com.calrevex.child.callback;

public interface ItemCallback{
	public void onItemAction(int itemType, Object object);
}

/*
 * Stand-in for ExtendedListView, written for this project's callers: the swipe-menu list
 * (com.a.a.f) with its context menu info made public.
 */
package com.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

public class ExtendedListView extends com.a.a.f {

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}

package com.calrevex.child.base;

import android.content.Context;
import android.view.View;

/**
 * A page of a ViewPager whose data is loaded only when it is first selected.
 */
public abstract class LazyPage {

    protected Context context;
    /**
     * The page's view, added to the pager; view is the same view.
     */
    public View rootView;
    /**
     * After construction both fields hold the same view. Both are public, so either can be
     * reassigned on its own.
     */
    public View view;

    public LazyPage(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.view = rootView;
    }

    public abstract void loadData();

    /**
     * Calls loadData every time it is called; there is no first-load check here.
     */
    public void load() {
        loadData();
    }
}

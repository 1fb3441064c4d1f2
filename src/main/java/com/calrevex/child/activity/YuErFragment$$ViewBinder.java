/*
 * Binds YuErFragment's pullToRefreshListView to the view with id f_health_service_lv, which
 * ButterKnife requires to be present, and sets the field back to null on unbind so later callbacks
 * can see that the view is gone.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import yuerhelper.com.R;

public class YuErFragment$$ViewBinder<T extends YuErFragment>
    implements ButterKnife.ViewBinder<T>
{

    public YuErFragment$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T yuerfragment, Object obj)
    {
        yuerfragment.pullToRefreshListView = (PullToRefreshListView)finder.castView((View)finder.findRequiredView(obj, R.id.f_health_service_lv, "field 'pullToRefreshListView'"), R.id.f_health_service_lv, "field 'pullToRefreshListView'");
    }

    @Override
    public void unbind(T yuerfragment)
    {
        yuerfragment.pullToRefreshListView = null;
    }
}

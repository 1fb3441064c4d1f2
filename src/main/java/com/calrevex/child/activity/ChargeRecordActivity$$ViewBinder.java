/*
 * ButterKnife binder for ChargeRecordActivity: bind finds the required view
 * activity_charge_list_lv in the source and assigns it to mPullView, and unbind sets that field
 * back to null.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import yuerhelper.com.R;

public class ChargeRecordActivity$$ViewBinder<T extends ChargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_charge_list_lv, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.activity_charge_list_lv, "field 'mPullView'");
  }

  @Override public void unbind(T target) {
    target.mPullView = null;
  }
}

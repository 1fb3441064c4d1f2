/*
 * Fills the three view fields of a PointTaskFragment from its inflated layout, and clears them
 * again later. bind looks up each required view by its id and casts it to the field's type. unbind
 * nulls the same three fields so the fragment no longer holds the views.
 */
package com.calrevex.child.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class PointTaskFragment$$ViewBinder<T extends com.calrevex.child.activity.fragment.PointTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nlv_daily_task, "field 'mDailyTasklv'");
    target.mDailyTasklv = finder.castView(view, R.id.nlv_daily_task, "field 'mDailyTasklv'");
    view = finder.findRequiredView(source, R.id.nlv_new_task, "field 'mNewTasklv'");
    target.mNewTasklv = finder.castView(view, R.id.nlv_new_task, "field 'mNewTasklv'");
    view = finder.findRequiredView(source, R.id.linearlayout_refresh, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.linearlayout_refresh, "field 'smoothRefreshLayout'");
  }

  /**
   * Must clear exactly the fields that bind sets, so a new bound field has to be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.mDailyTasklv = null;
    target.mNewTasklv = null;
    target.smoothRefreshLayout = null;
  }
}

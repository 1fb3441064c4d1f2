/*
 * Connects SelectVisibleRangeActivity's list field to its layout: bind finds the view with the
 * matching id, failing if it is absent, and casts it into the field, while unbind clears it.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class SelectVisibleRangeActivity$$ViewBinder<T extends SelectVisibleRangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'");
    target.aSelectVisibleRangeLv = finder.castView(view, R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'");
  }

  @Override public void unbind(T target) {
    // Clearing the field lets the list view be released after unbinding.
    target.aSelectVisibleRangeLv = null;
  }
}

/*
 * Binds the activity's pull-to-refresh list: bind finds the required view by its id in the source,
 * casts it and stores it in the target's field, and unbind sets that field back to null so the
 * view is no longer held.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import yuerhelper.com.R;

public class GrowRecordingActivity$$ViewBinder<T extends com.calrevex.child.activity.GrowRecordingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_leader_school_photo_lv, "field 'mPhotoListView'");
    target.mPhotoListView = finder.castView(view, R.id.a_leader_school_photo_lv, "field 'mPhotoListView'");
  }

  @Override public void unbind(T target) {
    target.mPhotoListView = null;
  }
}

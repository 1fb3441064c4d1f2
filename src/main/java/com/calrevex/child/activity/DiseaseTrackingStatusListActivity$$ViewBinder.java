/*
 * Binds the activity's two view fields to views found in a source by resource id, and clears them
 * again on unbind. In bind, each view is looked up with findRequiredView and then cast to its
 * widget type, and each call carries the field description used in the error if the view is absent
 * or of the wrong type.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class DiseaseTrackingStatusListActivity$$ViewBinder<T extends com.calrevex.child.activity.DiseaseTrackingStatusListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_disease_tracking_status_update, "field 'aDiseaseTrackingStatusUpdate'");
    target.aDiseaseTrackingStatusUpdate = (TextView) finder.castView(view, R.id.a_disease_tracking_status_update, "field 'aDiseaseTrackingStatusUpdate'");
    view = finder.findRequiredView(source, R.id.a_disease_tracking_status_ll, "field 'aDiseaseTrackingStatusLl'");
    target.aDiseaseTrackingStatusLl = (LinearLayout) finder.castView(view, R.id.a_disease_tracking_status_ll, "field 'aDiseaseTrackingStatusLl'");
  }

  @Override public void unbind(T target) {
    target.aDiseaseTrackingStatusUpdate = null;
    target.aDiseaseTrackingStatusLl = null;
  }
}

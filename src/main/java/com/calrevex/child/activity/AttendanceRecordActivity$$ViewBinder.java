/*
 * Copies four sign-out views from the layout into AttendanceRecordActivity's fields, and clears
 * those fields again when unbinding.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class AttendanceRecordActivity$$ViewBinder<T extends AttendanceRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a required view by id and casts it to the field's declared type.
   * The four lookups do not depend on each other.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_out_time_tv, "field 'signOutTimeTv'");
    target.signOutTimeTv = finder.castView(view, R.id.sign_out_time_tv, "field 'signOutTimeTv'");
    view = finder.findRequiredView(source, R.id.sign_out_time_vg, "field 'signOutTimeVg'");
    target.signOutTimeVg = finder.castView(view, R.id.sign_out_time_vg, "field 'signOutTimeVg'");
    view = finder.findRequiredView(source, R.id.sign_out_picture_iv, "field 'signOutPictureIv'");
    target.signOutPictureIv = finder.castView(view, R.id.sign_out_picture_iv, "field 'signOutPictureIv'");
    view = finder.findRequiredView(source, R.id.sign_out_picture_vg, "field 'signOutPictureVg'");
    target.signOutPictureVg = finder.castView(view, R.id.sign_out_picture_vg, "field 'signOutPictureVg'");
  }

  /**
   * Nulls the same four fields that bind sets, so the activity no longer holds those views.
   */
  @Override
  public void unbind(T target) {
    target.signOutTimeTv = null;
    target.signOutTimeVg = null;
    target.signOutPictureIv = null;
    target.signOutPictureVg = null;
  }
}

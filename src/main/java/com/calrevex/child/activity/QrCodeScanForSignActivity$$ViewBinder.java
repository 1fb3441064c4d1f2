/*
 * Connects the sign screen's six view fields to their layout views and releases them again. bind
 * looks up each id in the source, casts the view to the field's type and stores it on the target
 * activity. unbind nulls the same six fields so the activity stops holding those views once it is
 * unbound.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class QrCodeScanForSignActivity$$ViewBinder<T extends com.calrevex.child.activity.QrCodeScanForSignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails right here, with the
   * quoted field description in the error, instead of leaving a null field for later code to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_sign_vg, "field 'vgContent'");
    target.vgContent = finder.castView(view, R.id.a_sign_vg, "field 'vgContent'");
    view = finder.findRequiredView(source, R.id.a_sign_vg_content, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.a_sign_vg_content, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.a_sign_tv_welcome, "field 'aSignTvWelcome'");
    target.aSignTvWelcome = finder.castView(view, R.id.a_sign_tv_welcome, "field 'aSignTvWelcome'");
    view = finder.findRequiredView(source, R.id.a_sign_lv, "field 'aSignLv'");
    target.aSignLv = finder.castView(view, R.id.a_sign_lv, "field 'aSignLv'");
    view = finder.findRequiredView(source, R.id.a_sign_btn, "field 'aSignBtn'");
    target.aSignBtn = finder.castView(view, R.id.a_sign_btn, "field 'aSignBtn'");
    view = finder.findRequiredView(source, R.id.a_sign_empty, "field 'aSignEmpty'");
    target.aSignEmpty = finder.castView(view, R.id.a_sign_empty, "field 'aSignEmpty'");
  }

  @Override public void unbind(T target) {
    target.vgContent = null;
    target.scrollView = null;
    target.aSignTvWelcome = null;
    target.aSignLv = null;
    target.aSignBtn = null;
    target.aSignEmpty = null;
  }
}

/*
 * Connects the sign result screen's list, its follow-up link view and its close button to their
 * layout ids. Each lookup is required and fails with the quoted field name if the id is absent.
 * unbind nulls all three fields, so the activity no longer holds those views afterwards.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class QrCodeScanSignResultActivity$$ViewBinder<T extends com.calrevex.child.activity.QrCodeScanSignResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_sign_result_lv, "field 'aSignResultLv'");
    target.aSignResultLv = finder.castView(view, R.id.a_sign_result_lv, "field 'aSignResultLv'");
    view = finder.findRequiredView(source, R.id.a_sign_result_iv_to_func, "field 'aSignResultIvToFunc'");
    target.aSignResultIvToFunc = finder.castView(view, R.id.a_sign_result_iv_to_func, "field 'aSignResultIvToFunc'");
    view = finder.findRequiredView(source, R.id.a_sign_result_btn, "field 'aSignResultBtn'");
    target.aSignResultBtn = finder.castView(view, R.id.a_sign_result_btn, "field 'aSignResultBtn'");
  }

  @Override public void unbind(T target) {
    target.aSignResultLv = null;
    target.aSignResultIvToFunc = null;
    target.aSignResultBtn = null;
  }
}

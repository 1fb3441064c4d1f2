/*
 * Binds QrCodeScanResultActivity's single text field to a_qrcode_tv as a required lookup, so a
 * missing id fails at bind time, and nulls the field again on unbind.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class QrCodeScanResultActivity$$ViewBinder<T extends com.calrevex.child.activity.QrCodeScanResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_qrcode_tv, "field 'aQrCodeTv'");
    target.aQrCodeTv = finder.castView(view, R.id.a_qrcode_tv, "field 'aQrCodeTv'");
  }

  @Override public void unbind(T target) {
    target.aQrCodeTv = null;
  }
}

/*
 * Binds the three views of the scan screen's layout to the target activity's fields by resource
 * id, and clears those fields again on unbind.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class QrCodeScanActivity$$ViewBinder<T extends QrCodeScanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of the three ids fails here, and the quoted
   * field name labels the failure; castView converts the found view to the field's type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_qrcode_view, "field 'qrCodeView'");
    target.qrCodeView = finder.castView(view, R.id.a_qrcode_view, "field 'qrCodeView'");
    view = finder.findRequiredView(source, R.id.a_qrcode_iv_flashLight, "field 'aQrcodeIvFlashLight'");
    target.aQrcodeIvFlashLight = finder.castView(view, R.id.a_qrcode_iv_flashLight, "field 'aQrcodeIvFlashLight'");
    view = finder.findRequiredView(source, R.id.a_qrcode_iv_dcim, "field 'aQrcodeIvDcim'");
    target.aQrcodeIvDcim = finder.castView(view, R.id.a_qrcode_iv_dcim, "field 'aQrcodeIvDcim'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity keeps no view references
   * afterwards.
   */
  @Override
  public void unbind(T target) {
    target.qrCodeView = null;
    target.aQrcodeIvFlashLight = null;
    target.aQrcodeIvDcim = null;
  }
}

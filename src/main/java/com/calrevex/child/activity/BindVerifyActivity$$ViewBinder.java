/*
 * Connects BindVerifyActivity's tips text, option list and confirm button to their layout views
 * when ButterKnife.bind(this) runs, and clears them again in unbind. If a view is missing or has
 * the wrong widget type, bind fails, and the error message names the field. The activity attaches
 * the list's item listener and the button's click listener itself, after binding.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

// Generated code from Butter Knife. Do not modify!
public class BindVerifyActivity$$ViewBinder<T extends BindVerifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the three package-private fields directly; the list receives no adapter here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_bind_verify_tv_tips, "field 'aBindVerifyTvTips'");
    target.aBindVerifyTvTips = finder.castView(view, R.id.a_bind_verify_tv_tips, "field 'aBindVerifyTvTips'");
    view = finder.findRequiredView(source, R.id.a_bind_verify_lv, "field 'aBindVerifyLv'");
    target.aBindVerifyLv = finder.castView(view, R.id.a_bind_verify_lv, "field 'aBindVerifyLv'");
    view = finder.findRequiredView(source, R.id.a_bind_verify_btn_sure, "field 'aBindVerifyBtnSure'");
    target.aBindVerifyBtnSure = finder.castView(view, R.id.a_bind_verify_btn_sure, "field 'aBindVerifyBtnSure'");
  }

  @Override public void unbind(T target) {
    target.aBindVerifyTvTips = null;
    target.aBindVerifyLv = null;
    target.aBindVerifyBtnSure = null;
  }
}

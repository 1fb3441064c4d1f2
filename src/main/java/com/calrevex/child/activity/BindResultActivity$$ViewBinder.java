/*
 * Connects the eleven widget fields of BindResultActivity to the views of its inflated layout, and
 * later clears them. Butter Knife runs bind when the activity calls ButterKnife.bind(this) in
 * onCreate, so the layout must already be set by then. For each field, bind first looks up the
 * view by its resource id, then casts it to the field's declared type. unbind sets the same fields
 * back to null. The fields are package-private so that this class, in the same package, can assign
 * them directly.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrevex.child.widget.RoundedImageView;

import yuerhelper.com.R;

// Generated code from Butter Knife. Do not modify!
public class BindResultActivity$$ViewBinder<T extends BindResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView, which fails with an error naming the field in the
   * description string if the id is not in the layout. castView then checks the view against the
   * field type, so a layout that uses a different widget class for an id fails here rather than
   * later. No click listeners are attached; the activity registers its own.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_bind_result_iv_type, "field 'aBindResultIvType'");
    target.aBindResultIvType = finder.castView(view, R.id.a_bind_result_iv_type, "field 'aBindResultIvType'");
    view = finder.findRequiredView(source, R.id.a_bind_result_tv_type, "field 'aBindResultTvType'");
    target.aBindResultTvType = finder.castView(view, R.id.a_bind_result_tv_type, "field 'aBindResultTvType'");
    view = finder.findRequiredView(source, R.id.a_bind_result_iv_header, "field 'aBindResultIvHeader'");
    target.aBindResultIvHeader = finder.castView(view, R.id.a_bind_result_iv_header, "field 'aBindResultIvHeader'");
    view = finder.findRequiredView(source, R.id.a_bind_result_tv_name, "field 'aBindResultTvName'");
    target.aBindResultTvName = finder.castView(view, R.id.a_bind_result_tv_name, "field 'aBindResultTvName'");
    view = finder.findRequiredView(source, R.id.a_bind_result_tv_school_name, "field 'aBindResultTvSchoolName'");
    target.aBindResultTvSchoolName = finder.castView(view, R.id.a_bind_result_tv_school_name, "field 'aBindResultTvSchoolName'");
    view = finder.findRequiredView(source, R.id.a_bind_result_tv_class_name, "field 'aBindResultTvClassName'");
    target.aBindResultTvClassName = finder.castView(view, R.id.a_bind_result_tv_class_name, "field 'aBindResultTvClassName'");
    view = finder.findRequiredView(source, R.id.a_bind_result_vg_success, "field 'aBindResultVgSuccess'");
    target.aBindResultVgSuccess = finder.castView(view, R.id.a_bind_result_vg_success, "field 'aBindResultVgSuccess'");
    view = finder.findRequiredView(source, R.id.a_bind_result_tv_error_msg, "field 'aBindResultTvErrorMsg'");
    target.aBindResultTvErrorMsg = finder.castView(view, R.id.a_bind_result_tv_error_msg, "field 'aBindResultTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.a_bind_result_btn_rebind, "field 'aBindResultBtnRebind'");
    target.aBindResultBtnRebind = finder.castView(view, R.id.a_bind_result_btn_rebind, "field 'aBindResultBtnRebind'");
    view = finder.findRequiredView(source, R.id.a_bind_result_vg_error, "field 'aBindResultVgError'");
    target.aBindResultVgError = finder.castView(view, R.id.a_bind_result_vg_error, "field 'aBindResultVgError'");
    view = finder.findRequiredView(source, R.id.a_bind_result_btn_home, "field 'aBindResultBtnHome'");
    target.aBindResultBtnHome = finder.castView(view, R.id.a_bind_result_btn_home, "field 'aBindResultBtnHome'");
  }

  /**
   * Nulls every view field set by bind so the activity no longer holds references to the view
   * tree; each field must be rebound before it is used again.
   */
  @Override public void unbind(T target) {
    target.aBindResultIvType = null;
    target.aBindResultTvType = null;
    target.aBindResultIvHeader = null;
    target.aBindResultTvName = null;
    target.aBindResultTvSchoolName = null;
    target.aBindResultTvClassName = null;
    target.aBindResultVgSuccess = null;
    target.aBindResultTvErrorMsg = null;
    target.aBindResultBtnRebind = null;
    target.aBindResultVgError = null;
    target.aBindResultBtnHome = null;
  }
}

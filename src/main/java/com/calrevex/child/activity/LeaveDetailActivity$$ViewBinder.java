/*
 * Looks up each view of the leave detail layout by its resource id and assigns it to the matching
 * field of a LeaveDetailActivity. Unbind clears those fields again. Bind must run after the
 * activity's layout is set, because every lookup is required and searches that layout. Unbind
 * drops the references so the views are no longer held through the activity once the screen is
 * done with them.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

/**
 * Generic over the target, so a subclass of LeaveDetailActivity can be bound with the same
 * lookups. Because the fields are written directly, they must stay non-private in the activity.
 */
public class LeaveDetailActivity$$ViewBinder<T extends com.calrevex.child.activity.LeaveDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // source. castView does the same when the found view has another type. A layout change that
    // drops or retypes one of these views therefore fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.a_leave_detail_vg_content, "field 'aLeaveDetailVg'");
    target.aLeaveDetailVg = (LinearLayout) finder.castView(view, R.id.a_leave_detail_vg_content, "field 'aLeaveDetailVg'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_name, "field 'aLeaveDetailTvName'");
    target.aLeaveDetailTvName = (TextView) finder.castView(view, R.id.a_leave_detail_tv_name, "field 'aLeaveDetailTvName'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_class, "field 'aLeaveDetailTvClass'");
    target.aLeaveDetailTvClass = (TextView) finder.castView(view, R.id.a_leave_detail_tv_class, "field 'aLeaveDetailTvClass'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_time1, "field 'aLeaveDetailTvTime1'");
    target.aLeaveDetailTvTime1 = (TextView) finder.castView(view, R.id.a_leave_detail_tv_time1, "field 'aLeaveDetailTvTime1'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_time2, "field 'aLeaveDetailTvTime2'");
    target.aLeaveDetailTvTime2 = (TextView) finder.castView(view, R.id.a_leave_detail_tv_time2, "field 'aLeaveDetailTvTime2'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_type, "field 'aLeaveDetailTvType'");
    target.aLeaveDetailTvType = (TextView) finder.castView(view, R.id.a_leave_detail_tv_type, "field 'aLeaveDetailTvType'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_type_detail, "field 'aLeaveDetailTvTypeDetail'");
    target.aLeaveDetailTvTypeDetail = (TextView) finder.castView(view, R.id.a_leave_detail_tv_type_detail, "field 'aLeaveDetailTvTypeDetail'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_reason_label, "field 'aLeaveDetailTvReasonLabel'");
    target.aLeaveDetailTvReasonLabel = (TextView) finder.castView(view, R.id.a_leave_detail_tv_reason_label, "field 'aLeaveDetailTvReasonLabel'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_reason, "field 'aLeaveDetailTvReason'");
    target.aLeaveDetailTvReason = (TextView) finder.castView(view, R.id.a_leave_detail_tv_reason, "field 'aLeaveDetailTvReason'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_vg_treatment, "field 'aLeaveDetailVgTreatment'");
    target.aLeaveDetailVgTreatment = (LinearLayout) finder.castView(view, R.id.a_leave_detail_vg_treatment, "field 'aLeaveDetailVgTreatment'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_tv_treatment, "field 'aLeaveDetailTvTreatment'");
    target.aLeaveDetailTvTreatment = (TextView) finder.castView(view, R.id.a_leave_detail_tv_treatment, "field 'aLeaveDetailTvTreatment'");
    view = finder.findRequiredView(source, R.id.a_leave_detail_btn, "field 'aLeaveDetailBtn'");
    target.aLeaveDetailBtn = (Button) finder.castView(view, R.id.a_leave_detail_btn, "field 'aLeaveDetailBtn'");
  }

  /**
   * Sets each field that bind assigned back to null, one for one. A field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.aLeaveDetailVg = null;
    target.aLeaveDetailTvName = null;
    target.aLeaveDetailTvClass = null;
    target.aLeaveDetailTvTime1 = null;
    target.aLeaveDetailTvTime2 = null;
    target.aLeaveDetailTvType = null;
    target.aLeaveDetailTvTypeDetail = null;
    target.aLeaveDetailTvReasonLabel = null;
    target.aLeaveDetailTvReason = null;
    target.aLeaveDetailVgTreatment = null;
    target.aLeaveDetailTvTreatment = null;
    target.aLeaveDetailBtn = null;
  }
}

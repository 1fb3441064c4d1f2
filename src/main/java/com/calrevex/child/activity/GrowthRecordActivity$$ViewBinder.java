/*
 * Copies the layout's seven views into the matching fields of a GrowthRecordActivity and clears
 * them again. bind must run before the activity touches any of those fields, and unbind drops
 * every reference that bind set. Adding or removing a bound field therefore needs a matching
 * change in both methods.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class GrowthRecordActivity$$ViewBinder<T extends com.calrevex.child.activity.GrowthRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not of the field's type. The quoted field name is the label used in those failures.
    View view;
    view = finder.findRequiredView(source, R.id.a_growth_record_tv_name, "field 'aGrowthRecordTvName'");
    target.aGrowthRecordTvName = (TextView) finder.castView(view, R.id.a_growth_record_tv_name, "field 'aGrowthRecordTvName'");
    view = finder.findRequiredView(source, R.id.a_growth_record_tv_demo, "field 'aGrowthRecordTvDemo'");
    target.aGrowthRecordTvDemo = (TextView) finder.castView(view, R.id.a_growth_record_tv_demo, "field 'aGrowthRecordTvDemo'");
    view = finder.findRequiredView(source, R.id.a_growth_record_tv_card_name, "field 'aGrowthRecordTvCardName'");
    target.aGrowthRecordTvCardName = (TextView) finder.castView(view, R.id.a_growth_record_tv_card_name, "field 'aGrowthRecordTvCardName'");
    view = finder.findRequiredView(source, R.id.a_growth_record_tv_photo_tips, "field 'aGrowthRecordTvTips'");
    target.aGrowthRecordTvTips = (TextView) finder.castView(view, R.id.a_growth_record_tv_photo_tips, "field 'aGrowthRecordTvTips'");
    view = finder.findRequiredView(source, R.id.a_growth_record_content, "field 'aGrowthRecordContentVG'");
    target.aGrowthRecordContentVG = (LinearLayout) finder.castView(view, R.id.a_growth_record_content, "field 'aGrowthRecordContentVG'");
    view = finder.findRequiredView(source, R.id.a_growth_record_vg_content, "field 'aGrowthRecordVG'");
    target.aGrowthRecordVG = (LinearLayout) finder.castView(view, R.id.a_growth_record_vg_content, "field 'aGrowthRecordVG'");
    view = finder.findRequiredView(source, R.id.a_growth_record_btn_submit, "field 'aGrowthRecordBtnSubmit'");
    target.aGrowthRecordBtnSubmit = (Button) finder.castView(view, R.id.a_growth_record_btn_submit, "field 'aGrowthRecordBtnSubmit'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the views be released along with the layout, so the activity must
    // not read them after this runs.
    target.aGrowthRecordTvName = null;
    target.aGrowthRecordTvDemo = null;
    target.aGrowthRecordTvCardName = null;
    target.aGrowthRecordTvTips = null;
    target.aGrowthRecordContentVG = null;
    target.aGrowthRecordVG = null;
    target.aGrowthRecordBtnSubmit = null;
  }
}

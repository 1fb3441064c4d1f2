/*
 * Wires five views of the grow record list layout into a GrowRecordListPageActivity and clears
 * them again. bind looks up each view id through the ButterKnife finder, then casts it and assigns
 * it to the matching package-visible field. The quoted field description is used in the error
 * reported when a required view is missing or has the wrong type. unbind sets the same five fields
 * to null so the activity no longer refers to those views.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class GrowRecordListPageActivity$$ViewBinder<T extends GrowRecordListPageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter, because each field is assigned from its own id and the
   * shared local view is overwritten before it is reused.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_grow_record_list_tv_empty, "field 'aGrowRecordListTvEmpty'");
    target.aGrowRecordListTvEmpty = (TextView) finder.castView(view, R.id.a_grow_record_list_tv_empty, "field 'aGrowRecordListTvEmpty'");
    view = finder.findRequiredView(source, R.id.a_grow_record_list_lv, "field 'aGrowRecordListLv'");
    target.aGrowRecordListLv = (ListView) finder.castView(view, R.id.a_grow_record_list_lv, "field 'aGrowRecordListLv'");
    view = finder.findRequiredView(source, R.id.a_grow_record_list_tv_number, "field 'aGrowRecordListTvNumber'");
    target.aGrowRecordListTvNumber = (TextView) finder.castView(view, R.id.a_grow_record_list_tv_number, "field 'aGrowRecordListTvNumber'");
    view = finder.findRequiredView(source, R.id.a_grow_record_list_btn_sure, "field 'aGrowRecordListBtnSure'");
    target.aGrowRecordListBtnSure = (Button) finder.castView(view, R.id.a_grow_record_list_btn_sure, "field 'aGrowRecordListBtnSure'");
    view = finder.findRequiredView(source, R.id.a_grow_record_list_btn_preview, "field 'aGrowRecordListBtnPreview'");
    target.aGrowRecordListBtnPreview = (Button) finder.castView(view, R.id.a_grow_record_list_btn_preview, "field 'aGrowRecordListBtnPreview'");
  }

  /**
   * This must null the same fields that bind assigns, so any field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.aGrowRecordListTvEmpty = null;
    target.aGrowRecordListLv = null;
    target.aGrowRecordListTvNumber = null;
    target.aGrowRecordListBtnSure = null;
    target.aGrowRecordListBtnPreview = null;
  }
}

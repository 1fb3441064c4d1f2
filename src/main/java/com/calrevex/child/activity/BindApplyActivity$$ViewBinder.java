/*
 * Looks up nine views of the bind-apply screen and stores them in the fields of the target
 * activity, each cast to the field's declared type. bind must run after the layout is set and
 * before the target reads those fields, and unbind sets the same nine fields back to null so the
 * activity no longer holds the views.
 */
package com.calrevex.child.activity;

import yuerhelper.com.R;

public class BindApplyActivity$$ViewBinder<T extends com.calrevex.child.activity.BindApplyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each view is found in source through the finder. The quoted field description is the text
     * ButterKnife puts into the exception it throws when a required view is missing or cannot be
     * cast, which makes a layout id mismatch fail immediately at bind time.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_province, "field 'aBindApplyTvProvince'");
        target.aBindApplyTvProvince = finder.castView(view, R.id.a_bind_apply_tv_province, "field 'aBindApplyTvProvince'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_name, "field 'aBindApplyTvName'");
        target.aBindApplyTvName = finder.castView(view, R.id.a_bind_apply_tv_name, "field 'aBindApplyTvName'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_sex, "field 'aBindApplyTvSex'");
        target.aBindApplyTvSex = finder.castView(view, R.id.a_bind_apply_tv_sex, "field 'aBindApplyTvSex'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_birth, "field 'aBindApplyTvBirth'");
        target.aBindApplyTvBirth = finder.castView(view, R.id.a_bind_apply_tv_birth, "field 'aBindApplyTvBirth'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_parent_name, "field 'aBindApplyTvParentName'");
        target.aBindApplyTvParentName = finder.castView(view, R.id.a_bind_apply_tv_parent_name, "field 'aBindApplyTvParentName'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_relation, "field 'aBindApplyTvRelation'");
        target.aBindApplyTvRelation = finder.castView(view, R.id.a_bind_apply_tv_relation, "field 'aBindApplyTvRelation'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_is_first, "field 'aBindApplyTvIsFirst'");
        target.aBindApplyTvIsFirst = finder.castView(view, R.id.a_bind_apply_tv_is_first, "field 'aBindApplyTvIsFirst'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_tv_phone, "field 'aBindApplyTvPhone'");
        target.aBindApplyTvPhone = finder.castView(view, R.id.a_bind_apply_tv_phone, "field 'aBindApplyTvPhone'");
        view = finder.findRequiredView(source, R.id.a_bind_apply_btn_submit, "field 'aBindApplyBtnSubmit'");
        target.aBindApplyBtnSubmit = finder.castView(view, R.id.a_bind_apply_btn_submit, "field 'aBindApplyBtnSubmit'");
    }

    /**
     * Clears exactly the fields bind assigned; any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.aBindApplyTvProvince = null;
        target.aBindApplyTvName = null;
        target.aBindApplyTvSex = null;
        target.aBindApplyTvBirth = null;
        target.aBindApplyTvParentName = null;
        target.aBindApplyTvRelation = null;
        target.aBindApplyTvIsFirst = null;
        target.aBindApplyTvPhone = null;
        target.aBindApplyBtnSubmit = null;
    }
}

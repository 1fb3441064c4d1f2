/*
 * Connects the eleven annotated view fields of NormalSchoolOneGroup to views in its inflated
 * layout. ButterKnife.bind on a NormalSchoolOneGroup calls bind. For each id, bind asks the finder
 * for a required view, casts it to the field's type and assigns it; the quoted field text is used
 * in the failure message when an id is missing or the cast fails. unbind clears the same eleven
 * fields, so the target no longer holds the views.
 */
package com.calrevex.child.widget;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class NormalSchoolOneGroup$$ViewBinder<T extends NormalSchoolOneGroup>
    implements ButterKnife.ViewBinder<T> {
    /**
     * The lookups run in field order and findRequiredView fails instead of returning null, so a
     * missing id stops bind and leaves every later field unassigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each result is assigned to its field before the
        // next lookup overwrites it.
        View view;
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_fun_nine, "field 'vSchoolOneGroupFunNine'");
        // castView casts to the field's declared type, here NoScrollGridView, so a view of another
        // class under this id fails during binding instead of at first use.
        target.vSchoolOneGroupFunNine = finder.castView(view,
                R.id.v_school_one_group_fun_nine, "field 'vSchoolOneGroupFunNine'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_fun_half, "field 'vSchoolOneGroupFunHalf'");
        target.vSchoolOneGroupFunHalf = finder.castView(view,
                R.id.v_school_one_group_fun_half, "field 'vSchoolOneGroupFunHalf'");
        // The pager fields are typed AutoSkipViewPager, so the layout must declare that class for
        // these ids or the cast fails.
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vp_vp, "field 'vSchoolOneGroupVpVp'");
        target.vSchoolOneGroupVpVp = finder.castView(view,
                R.id.v_school_one_group_vp_vp, "field 'vSchoolOneGroupVpVp'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vg_dian, "field 'vSchoolOneGroupVgDian'");
        target.vSchoolOneGroupVgDian = finder.castView(view,
                R.id.v_school_one_group_vg_dian, "field 'vSchoolOneGroupVgDian'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vg_ad, "field 'vSchoolOneGroupVgAd'");
        target.vSchoolOneGroupVgAd = finder.castView(view,
                R.id.v_school_one_group_vg_ad, "field 'vSchoolOneGroupVgAd'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_fun_vg_all_width, "field 'vSchoolOneGroupFunAllWidth'");
        target.vSchoolOneGroupFunAllWidth = finder.castView(view,
                R.id.v_school_one_group_fun_vg_all_width, "field 'vSchoolOneGroupFunAllWidth'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vp_big, "field 'vSchoolOneGroupVpBig'");
        target.vSchoolOneGroupVpBig = finder.castView(view,
                R.id.v_school_one_group_vp_big, "field 'vSchoolOneGroupVpBig'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vg_big_dian, "field 'vSchoolOneGroupVgBigDian'");
        target.vSchoolOneGroupVgBigDian = finder.castView(view,
                R.id.v_school_one_group_vg_big_dian, "field 'vSchoolOneGroupVgBigDian'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_vg_vp_big, "field 'vSchoolOneGroupVgVpBig'");
        target.vSchoolOneGroupVgVpBig = finder.castView(view,
                R.id.v_school_one_group_vg_vp_big, "field 'vSchoolOneGroupVgVpBig'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_fun_vg_all_width_small, "field 'vSchoolOneGroupFunVgAllWidthSmall'");
        target.vSchoolOneGroupFunVgAllWidthSmall = finder.castView(view,
                R.id.v_school_one_group_fun_vg_all_width_small, "field 'vSchoolOneGroupFunVgAllWidthSmall'");
        view = (View)
                finder.findRequiredView(source, R.id.v_school_one_group_fun_half_big, "field 'vSchoolOneGroupFunHalfBig'");
        target.vSchoolOneGroupFunHalfBig = finder.castView(view,
                R.id.v_school_one_group_fun_half_big, "field 'vSchoolOneGroupFunHalfBig'");
    }

    /**
     * Clears exactly the fields bind set, in the same order; afterwards the target's view fields
     * are null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.vSchoolOneGroupFunNine = null;
        target.vSchoolOneGroupFunHalf = null;
        target.vSchoolOneGroupVpVp = null;
        target.vSchoolOneGroupVgDian = null;
        target.vSchoolOneGroupVgAd = null;
        target.vSchoolOneGroupFunAllWidth = null;
        target.vSchoolOneGroupVpBig = null;
        target.vSchoolOneGroupVgBigDian = null;
        target.vSchoolOneGroupVgVpBig = null;
        target.vSchoolOneGroupFunVgAllWidthSmall = null;
        target.vSchoolOneGroupFunHalfBig = null;
    }
}

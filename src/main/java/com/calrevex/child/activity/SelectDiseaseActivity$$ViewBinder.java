/*
 * Binds the eight view fields of SelectDiseaseActivity to their layout IDs and clears them again.
 * bind looks up each view through the finder, casts it to the field's type and assigns it; unbind
 * sets the same fields back to null.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calrevex.child.widget.NoScrollGridView;
import com.calrevex.child.widget.SideBar;

import yuerhelper.com.R;

/**
 * The type parameter lets one binder fill any SelectDiseaseActivity subclass, since it only writes
 * fields declared in that class.
 */
public class SelectDiseaseActivity$$ViewBinder<T extends SelectDiseaseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an ID is absent from source, and the quoted field text names the
     * field in that error, so a missing view stops binding instead of leaving a null field.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.gvCommonDisease = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_gv_common_disease, "field 'gvCommonDisease'"), R.id.a_select_disease_gv_common_disease, "field 'gvCommonDisease'");
        target.lvLibrary = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_lv_library, "field 'lvLibrary'"), R.id.a_select_disease_lv_library, "field 'lvLibrary'");
        target.sidebar = (SideBar) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_sidebar, "field 'sidebar'"), R.id.a_select_disease_sidebar, "field 'sidebar'");
        target.vgContent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_vg_content, "field 'vgContent'"), R.id.a_select_disease_vg_content, "field 'vgContent'");
        target.vgCommon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_vg_common, "field 'vgCommon'"), R.id.a_select_disease_vg_common, "field 'vgCommon'");
        target.vgLibrary = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_vg_library, "field 'vgLibrary'"), R.id.a_select_disease_vg_library, "field 'vgLibrary'");
        target.vgEmpty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_vg_empty, "field 'vgEmpty'"), R.id.a_select_disease_vg_empty, "field 'vgEmpty'");
        target.btnSure = (Button) finder.castView((View) finder.findRequiredView(source, R.id.a_select_disease_btn_sure, "field 'btnSure'"), R.id.a_select_disease_btn_sure, "field 'btnSure'");
    }

    /**
     * Clearing each reference lets the activity drop its views; the fields must not be used after
     * this call until bind runs again.
     */
    public void unbind(T target) {
        target.gvCommonDisease = null;
        target.lvLibrary = null;
        target.sidebar = null;
        target.vgContent = null;
        target.vgCommon = null;
        target.vgLibrary = null;
        target.vgEmpty = null;
        target.btnSure = null;
    }
}

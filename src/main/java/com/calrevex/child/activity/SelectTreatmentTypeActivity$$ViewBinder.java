/*
 * Binds SelectTreatmentTypeActivity's single list field to its layout ID on bind and sets it back
 * to null on unbind.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class SelectTreatmentTypeActivity$$ViewBinder<T extends SelectTreatmentTypeActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Fails when the ID is missing from source, naming the field in the error.
        target.aSelectVisibleRangeLv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'"), R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'");
    }

    public void unbind(T target) {
        target.aSelectVisibleRangeLv = null;
    }
}

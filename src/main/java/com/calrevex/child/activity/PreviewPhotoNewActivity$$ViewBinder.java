/*
 * Binds the photo preview screen's view pager: bind finds the required view by id, casts it and
 * stores it in the target's mViewPager field, and unbind sets that field back to null.
 */
package com.calrevex.child.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class PreviewPhotoNewActivity$$ViewBinder<T extends com.calrevex.child.activity.PreviewPhotoNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.a_preview_photo_vp_vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.a_preview_photo_vp_vp, "field 'mViewPager'");
    }

    @Override public void unbind(T target) {
        target.mViewPager = null;
    }
}

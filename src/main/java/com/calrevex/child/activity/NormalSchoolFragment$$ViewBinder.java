/*
 * Fills the fragment's mListView: bind finds the required list view by its id and casts it, and
 * unbind sets the field back to null once the view is torn down.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

/**
 * butterknife 对绑定控件进行实现
 */
public class NormalSchoolFragment$$ViewBinder<T extends NormalSchoolFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

		target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.f_school_vg_content_lv, "field 'mListView'"), R.id.f_school_vg_content_lv, "field 'mListView'");
	}

	@Override public void unbind(T target) {
		target.mListView = null;

	}
}

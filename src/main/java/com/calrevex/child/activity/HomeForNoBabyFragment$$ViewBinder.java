/*
 * Binds the two views of the no-baby fragment. bind finds each required view by id in the given
 * source and casts it into the target's field. unbind nulls both fields so the fragment stops
 * holding views once they are gone.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class HomeForNoBabyFragment$$ViewBinder<T extends HomeForNoBabyFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.f_no_baby_iv, "field 'fNoBabyIv'");
    target.fNoBabyIv = finder.castView(view, R.id.f_no_baby_iv, "field 'fNoBabyIv'");
    view = finder.findRequiredView(source, R.id.f_no_baby_btn, "field 'fNoBabyBtn'");
    target.fNoBabyBtn = finder.castView(view, R.id.f_no_baby_btn, "field 'fNoBabyBtn'");
  }

  @Override public void unbind(T target) {
    target.fNoBabyIv = null;
    target.fNoBabyBtn = null;
  }
}

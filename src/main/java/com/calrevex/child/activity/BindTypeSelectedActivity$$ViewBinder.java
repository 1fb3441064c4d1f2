/*
 * Connects BindTypeSelectedActivity's two choice buttons to their layout views when
 * ButterKnife.bind(this) runs, and clears them in unbind. A missing id or a widget of the wrong
 * type fails during bind, and the error message names the field.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import yuerhelper.com.R;

// Generated code from Butter Knife. Do not modify!
public class BindTypeSelectedActivity$$ViewBinder<T extends BindTypeSelectedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Stores each button into the activity's package-private field; no listeners are attached here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_bind_type_kind, "field 'aBindTypeKind'");
    target.aBindTypeKind = finder.castView(view, R.id.a_bind_type_kind, "field 'aBindTypeKind'");
    view = finder.findRequiredView(source, R.id.a_bind_type_fy, "field 'aBindTypeFy'");
    target.aBindTypeFy = finder.castView(view, R.id.a_bind_type_fy, "field 'aBindTypeFy'");
  }

  @Override public void unbind(T target) {
    target.aBindTypeKind = null;
    target.aBindTypeFy = null;
  }
}

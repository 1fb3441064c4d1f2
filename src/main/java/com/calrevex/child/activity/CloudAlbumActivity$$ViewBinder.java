/*
 * Connects four views of a CloudAlbumActivity layout to its annotated fields, and clears them
 * again. bind looks each view up by id in the given source and casts it to the field's type.
 * unbind sets the same four fields to null so the activity no longer holds the views.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import yuerhelper.com.R;

public class CloudAlbumActivity$$ViewBinder<T extends com.calrevex.child.activity.CloudAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the source, so a layout missing any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.a_cloud_album_lv, "field 'aCloudAlbumLv'");
    target.aCloudAlbumLv = finder.castView(view, R.id.a_cloud_album_lv, "field 'aCloudAlbumLv'");
    view = finder.findRequiredView(source, R.id.a_cloud_album_iv_include_class_picture, "field 'aCloudAlbumIvInclude'");
    target.aCloudAlbumIvInclude = finder.castView(view, R.id.a_cloud_album_iv_include_class_picture, "field 'aCloudAlbumIvInclude'");
    view = finder.findRequiredView(source, R.id.a_cloud_album_tv_include_class_picture, "field 'aCloudAlbumTvInclude'");
    target.aCloudAlbumTvInclude = finder.castView(view, R.id.a_cloud_album_tv_include_class_picture, "field 'aCloudAlbumTvInclude'");
    view = finder.findRequiredView(source, R.id.a_cloud_album_tv_finish, "field 'aCloudAlbumTvFinish'");
    target.aCloudAlbumTvFinish = finder.castView(view, R.id.a_cloud_album_tv_finish, "field 'aCloudAlbumTvFinish'");
  }

  @Override public void unbind(T target) {
    // Must null exactly the fields that bind sets.
    target.aCloudAlbumLv = null;
    target.aCloudAlbumIvInclude = null;
    target.aCloudAlbumTvInclude = null;
    target.aCloudAlbumTvFinish = null;
  }
}

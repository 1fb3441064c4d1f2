/*
 * Loads one album for LeaderAlbumDetailActivity. The HTTP layer passes the response stream to
 * parseResponse. The parsed object then reaches onSuccess, which stores it in activity.album and
 * asks the activity to render it.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.Album;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * 相册详情
 * 
 */
class AlbumDetailLoader extends BaseCallback {

    AlbumDetailLoader(LeaderAlbumDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseAlbum(inputStream);
    }

    @Override
    public void onSuccess(Object data) {
        // A null parse result goes to the base callback's onSuccess instead of the activity, so
        // activity.album keeps its previous value.
        if (data != null) {
            activity.album = (Album) data;
            activity.showAlbum();
        } else {
            super.onSuccess(data);
        }
    }

    final LeaderAlbumDetailActivity activity;

}

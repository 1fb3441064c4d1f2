/*
 * Paged loader for LeaderVideoMonitorActivity's video list: replies are parsed with parseVideos,
 * the base paged callback updates the pull view and adapter, and afterwards the activity's page
 * and videos fields are copied back from the loader and the adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Video;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;
import java.util.ArrayList;

class VideoListLoader extends PagedListCallback<Video, ListView> {
    final LeaderVideoMonitorActivity activity;

    VideoListLoader(LeaderVideoMonitorActivity activity, Context context, PullToRefreshBase pullView, BaseListAdapter adapter) {
        super(context, pullView, adapter);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseVideos(inputStream);
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        // page mirrors the loader's page index after each success; LeaderVideoRefreshListener
        // resets it to 1 on a type 1 refresh.
        activity.page = activity.videoLoader.getPageIndex();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // videos is taken from the adapter after the base onFinish, so click, delete and like
        // handlers index the same list the adapter shows.
        activity.videos = (ArrayList<Video>) activity.adapter.getItems();
    }
}

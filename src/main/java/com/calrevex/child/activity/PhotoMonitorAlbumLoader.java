/*
 * Drives paging for the album list of LeaderPhotoMonitorActivity through PagedListCallback, which
 * works with the given adapter and pull-down view. Responses are parsed into albums. After a
 * success, the activity's pageIndex is copied from albumPageCallback. After each finish,
 * activity.albums is repointed at the adapter's items, so the click and praise handlers index the
 * rows on screen.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Album;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 班级相册或相片
 * 
 */
class PhotoMonitorAlbumLoader extends PagedListCallback<Album, ListView> {

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseAlbums(inputStream);
    }
    
    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        activity.pageIndex = activity.albumPageCallback.getPageIndex();
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        // The cast assumes the adapter's items are an ArrayList. The click listeners and
        // PhotoMonitorPraiseTask read and write this list by position.
        activity.albums = (ArrayList<Album>) activity.albumAdapter.getItems();
    }
    
    PhotoMonitorAlbumLoader(LeaderPhotoMonitorActivity context, Context context1, PullToRefreshBase pullDownView, BaseListAdapter baselistadapter) {
        super(context1, pullDownView, baselistadapter);
        activity = context;
    }
    
    final LeaderPhotoMonitorActivity activity;

}

/*
 * Drives paging for the notice list of LeaderInfoListActivity on top of PagedListCallback, which
 * works with the given adapter and pull-down view. Each response is parsed as a notice list. After
 * a success, the activity's pageIndex is copied from pageCallback. After each finish,
 * activity.infos is pointed at the adapter's items, so row clicks index the same list.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Info;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;

/**
 * 通知列表
 * 
 */
class InfoListLoader extends PagedListCallback<Info, ListView> {

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        // The false argument is passed to parseInfoList unchanged.
        return ResponseParser.parseInfoList(inputStream, false);
    }

    @Override
    public void onSuccess(Object data) {
        // The base class handles the data before pageIndex is copied from activity.pageCallback.
        super.onSuccess(data);
        activity.pageIndex = activity.pageCallback.getPageIndex();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.infos = activity.infoAdapter.getItems();
    }

    InfoListLoader(LeaderInfoListActivity activity, Context context, PullToRefreshBase pullDownView, BaseListAdapter adapter) {
        super(context, pullDownView, adapter);
        this.activity = activity;
    }
    
    final LeaderInfoListActivity activity;
}

/*
 * Paged list callback for search results. Responses are parsed into ErbaoContent lists and passed
 * to the PagedListCallback base along with the pull-to-refresh view and adapter. After that, the
 * activity's page and contents are synced from its page loader and adapter.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.erbao.parser.ErbaoXmlParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Description: 列表数据回调
 */
class ErBaoSearchResultListLoader extends PagedListCallback<ErbaoContent, ListView> {

    final ErBaoSearchResultActivity activity;
    ErBaoSearchResultListLoader(ErBaoSearchResultActivity activity, Context context, PullToRefreshBase contentList, BaseListAdapter adapter) {
        super(context, contentList, adapter);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ErbaoXmlParser.parseContents(is);
    }

    @Override
    public void onSuccess(Object result) {
        // Called before the reads below so they see the state left by the base handling of this
        // response.
        super.onSuccess(result);
        activity.page = activity.pageLoader.getPageIndex();
        activity.contents = (ArrayList<ErbaoContent>) activity.contentAdapter.getItems();
    }

}

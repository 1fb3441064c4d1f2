/*
 * Paged list callback for the main screen. Each response is parsed into a list of ErbaoContent and
 * handed to the PagedListCallback base together with the pull-to-refresh list and adapter.
 * Afterwards, the activity's page number and contents are copied back from its page loader and
 * adapter.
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
class ErBaoMainListLoader extends PagedListCallback<ErbaoContent, ListView> {

    final ErBaoMainActivity activity;

    ErBaoMainListLoader(ErBaoMainActivity activity, Context context, PullToRefreshBase contentList, BaseListAdapter adapter) {
        super(context, contentList, adapter);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ErbaoXmlParser.parseContents(is);
    }

    @Override
    public void onSuccess(Object result) {
        // Runs first so that the page index and items read below come after the base has handled
        // this response.
        super.onSuccess(result);
        activity.page = activity.pageLoader.getPageIndex();
        activity.contents = (ArrayList<ErbaoContent>) activity.contentAdapter.getItems();
    }

}

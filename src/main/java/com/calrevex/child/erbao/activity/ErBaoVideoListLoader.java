/*
 * Paged list callback for the video list. Responses are parsed into ErbaoVideo lists and applied
 * by the PagedListCallback base to the pull-to-refresh view and adapter. Afterwards, the
 * activity's page and videos are copied from its page loader and video adapter.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.erbao.bean.ErbaoVideo;
import com.calrevex.child.erbao.parser.ErbaoXmlParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Description: 列表数据回调
 */
class ErBaoVideoListLoader extends PagedListCallback<ErbaoVideo, ListView> {

	final ErBaoVideoListActivity activity;

	ErBaoVideoListLoader(ErBaoVideoListActivity activity, Context context,
			PullToRefreshBase contentList, BaseListAdapter adapter) {
		super(context, contentList, adapter);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream is, RequestParams params) {
		return ErbaoXmlParser.parseVideos(is);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		activity.page = activity.pageLoader.getPageIndex();
		// Item clicks index videos by position, so this list is replaced with the adapter's items
		// after every page.
		activity.videos = (ArrayList<ErbaoVideo>) activity.videoAdapter.getItems();
	}

}

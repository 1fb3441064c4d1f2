/*
 * Paged list callback for the check list screen. The parser is chosen by the activity's
 * isExamination flag.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;

class PhysicalCheckListLoader extends
		PagedListCallback<Bean, ListView> {
	
	final PhysicalCheckListActivity owner;

	PhysicalCheckListLoader(PhysicalCheckListActivity instance,
			Context context, PullToRefreshBase pullView,
			BaseListAdapter<Bean> beanAdapter) {
		super(context, pullView, beanAdapter);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return owner.isExamination ? ResponseParser
				.parsePhysicalCheckList(responseStream) : ResponseParser
				.parseDailyObvList(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// The page index comes from the activity's pageLoader, not from this callback.
		owner.pageIndex = owner.pageLoader.getPageIndex();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// beans is reset to the adapter's items when the request finishes, so
		// PhysicalCheckItemClickListener indexes the same list the adapter shows.
		owner.beans = owner.adapter.getItems();
	}
}

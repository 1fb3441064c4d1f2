/*
 * Loads pages of records into the shared adapter through PagedListCallback and then brings the
 * activity in line with what the adapter holds. After a success, the activity's page index follows
 * the loader's. After a finish, either the content layout or the empty layout is shown, the menu
 * is toggled, and the summary is refreshed for request code 10022.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.bean.Record;
import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;

import yuerhelper.com.R;

class RecordListLoader extends PagedListCallback<Record, ListView> {

	final GrowRecordActivity activity;

	RecordListLoader(GrowRecordActivity activity, Context context,
			PullToRefreshBase pullDownView, BaseListAdapter adapter) {
		super(context, pullDownView, adapter);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.parseHomeworkRecords(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		super.onSuccess(object);
		// This is read after super.onSuccess has run, so any page change made there is included.
		activity.pageIndex = activity.listLoader.getPageIndex();
	}

	@Override
	public void onFinish() {
		super.onFinish();

		// records is reset from the adapter here, and the visibility below depends only on whether
		// it is null or empty.
		activity.records = activity.recordAdapter.getItems();
		if (activity.records != null && !activity.records.isEmpty()) {
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.setMenuVisible(true);
			activity.menuView.setText(R.string.edit);

			// The summary is refreshed only for request code 10022; other codes leave it as it is.
			if (activity.listLoader.getRequestCode() == 10022) {
				activity.updateSummary();
			}
		} else {
			// A null or empty list shows the empty layout and hides the menu.
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
			activity.setMenuVisible(false);
		}
	}

}

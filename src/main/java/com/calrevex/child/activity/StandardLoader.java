/*
 * Parses a list of standards and caches it in the activity's slot for the selected tab, marks that
 * slot as no longer stale, and loads it into the shared adapter. A null result instead runs the
 * base success handling and detaches the list's adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.Standard;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

class StandardLoader extends BaseCallback {

	final GrowUpStandardMainActivity activity;

	StandardLoader(GrowUpStandardMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.parseStandards(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		if (object == null) {
			super.onSuccess(object);
			// Detaching makes the adapter check below true again, so the next successful load
			// reattaches the adapter.
			activity.listView.setAdapter(null);
			return;
		}

		// each tab keeps its own cached list
		if (activity.selectedTab == 0) {
			activity.standardLists[0] = (ArrayList<Standard>) object;
			activity.adapter.setItems(activity.standardLists[0]);
			activity.stale[0] = false;
		} else if (activity.selectedTab == 1) {
			activity.standardLists[1] = (ArrayList<Standard>) object;
			activity.adapter.setItems(activity.standardLists[1]);
			activity.stale[1] = false;
		} else {
			// Any selectedTab value other than 0 or 1 is stored in slot 2.
			activity.standardLists[2] = (ArrayList<Standard>) object;
			activity.adapter.setItems(activity.standardLists[2]);
			activity.stale[2] = false;
		}
		// The adapter is attached only when the list has none, which is the first load or a load
		// after a null result.
		if (activity.listView.getAdapter() == null) {
			activity.listView.setAdapter(activity.adapter);
		}
	}

}

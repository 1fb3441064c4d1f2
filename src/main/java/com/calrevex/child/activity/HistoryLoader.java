/*
 * Reads the response as text. Non-empty text is deserialized with Gson into a RecordHistory,
 * stored in the histories slot for the selected tab, and the chart is rebuilt.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class HistoryLoader extends BaseCallback {

	final GrowRecordHistoryActivity activity;

	HistoryLoader(GrowRecordHistoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.readGb2312Text(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		// Empty text falls back to the base success handling and leaves both the slot and the
		// chart untouched.
		if (TextUtils.isEmpty(object.toString())) {
			super.onSuccess(object);
		} else {
			// selectedPos, which HistoryTabListener sets to 0, 1 or 2, picks the slot, so each tab
			// keeps its own history.
			activity.histories[activity.selectedPos] = new Gson().fromJson(
					object.toString(), new HistoryTypeToken(this).getType());

			activity.buildChart();
		}
	}

}

/*
 * Passes the activity's record to the parser and shows what comes back. A null result falls back
 * to the base success handling. Otherwise, the analysis block is shown only when tips is
 * non-empty, and the date, age, height, weight and figure values are written to the text views
 * along with their standards.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.bean.Record;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class RecordDetailLoader extends BaseCallback {

	final GrowRecordDetailActivity activity;

	RecordDetailLoader(GrowRecordDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		// The parser receives the current activity.record, and onSuccess replaces that field with
		// the parser's return value.
		return ResponseParser.fillRecordStandards(inputStream, activity.record);
	}

	@Override
	public void onSuccess(Object object) {
		// A null return also clears activity.record.
		activity.record = (Record) object;
		if (activity.record == null) {
			super.onSuccess(object);
		} else {
			// TextUtils.isEmpty treats a null tips value and an empty one alike, and both hide the
			// analysis layout.
			if (TextUtils.isEmpty(activity.record.tips)) {
				activity.analysisLayout.setVisibility(View.GONE);
			} else {
				activity.analysisLayout.setVisibility(View.VISIBLE);
				activity.analysisText.setText(activity.record.tips);
			}

			activity.dateText.setText(activity.record.text);
			activity.ageText.setText(activity.record.content);
			activity.heightText.setText(activity.record.height);
			activity.heightStandardText.setText(activity.record.heightStandard);
			activity.weightText.setText(activity.record.weight);
			activity.weightStandardText.setText(activity.record.weightStandard);
			activity.figureText.setText(activity.record.figure);
			activity.figureStandardText.setText(activity.record.figureStandard);
		}
	}

}

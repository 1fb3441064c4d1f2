/*
 * Reads the main screen's class list response as UTF-8 text and gives any non-null text to the
 * activity's handleClassList.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class NewMainLoader extends BaseCallback {

	final NewMainActivity owner;

	NewMainLoader(NewMainActivity instance, Context context) {
		super(context);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return ResponseParser.readUtf8Text(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		if (result != null) {
			owner.handleClassList(result);
		} else {
			// A null body is left to the base callback's default success handling.
			super.onSuccess(result);
		}
	}
}

/*
 * Loads the body test list and puts it into the activity's adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

class PhysiqueTestLoader extends BaseCallback {
	
	final PhysiqueTestActivity owner;

	PhysiqueTestLoader(PhysiqueTestActivity instance, Context context) {
		super(context);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return ResponseParser.parseBodyTests(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		owner.items = (ArrayList) result;
		// A null parse is left to the base callback. A list, even an empty one, replaces the
		// adapter's items, and the view is told to redraw.
		if(owner.items == null) {
			super.onSuccess(result);
		} else {
			owner.adapter.replaceItems(owner.items);
			owner.adapter.notifyDataSetChanged();
		}
	}
}

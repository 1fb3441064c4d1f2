/*
 * Paged list callback for the course screen. Responses are parsed into CookOrCourse items. After
 * the base class handles each success, the activity's page number and course list are refreshed
 * from this loader and the adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.ListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.io.InputStream;
import java.util.ArrayList;

class MyCourseLoader extends PagedListCallback<CookOrCourse, ListView> {
	
	final MyCourseActivity owner;

	MyCourseLoader(MyCourseActivity instance, Context context,
			PullToRefreshBase pullView, BaseListAdapter<CookOrCourse> courseAdapter) {
		super(context, pullView, courseAdapter);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream,
			RequestParams params) {
		return ResponseParser.parseCookOrCourse(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// These are read after super.onSuccess, so the page index and items are the values the
		// base class left.
		owner.page = getPageIndex();
        owner.courses = (ArrayList<CookOrCourse>) owner.adapter.getItems();
	}
}

/*
 * Shows a paged pull-to-refresh list of weekly course plans for the session's class. onCreate
 * reports module usage, restores the list from saved state, wires the list and its listeners, and
 * refreshes when it has nothing to show. loadPage reuses one loader and one parameter set, with
 * only the page changing between requests.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.calrevex.child.adapter.CourseAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.ModuleStatistics;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;

import yuerhelper.com.R;

public class MyCourseActivity extends BaseActivity {
	PullToRefreshListView pullListView;
	private ListView listView;

	private PagedListCallback<CookOrCourse, ListView> courseLoader;
	private RequestParams requestParams;

	CourseAdapter adapter;
	ArrayList<CookOrCourse> courses;

	int page = 1;

	/**
	 * The loader captures pullListView and adapter on the first call, so onCreate must have set
	 * them; classId, size 15 and kindAdminId are fixed then, while page is re-put each time.
	 */
	void loadPage(int requestCode) {
		if (courseLoader == null) {
			courseLoader = new MyCourseLoader(this, this, pullListView, adapter);
		}
		courseLoader.setRequestCode(requestCode);
		courseLoader.setPageIndex(page);

		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("classId", UserSession.classId);
			requestParams.put("size", 15);
			requestParams.put("kindAdminId", UserSession.kindAdminId);
		}
		requestParams.put("page", page);

		new NetworkTask(this, true).postToService(
				"GetUserWeekPlanListByClassId", requestParams, courseLoader);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_course);
		titleView.setText(R.string.course_activity);

		// Reports module number 7 for the current user on every creation, including recreation
		// after a configuration change.
		new ModuleStatistics().uploadModuleUsage(this, UserSession.userId, 7);

		if (savedInstanceState != null) {
			// Reads a list saved under "List"; on a first launch savedInstanceState is null and
			// courses stays null.
			courses = savedInstanceState.getParcelableArrayList("List");
		}
		pullListView = (PullToRefreshListView) findViewById(R.id.a_course_lv);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new MyCourseRefreshListener(this));

		adapter = new CourseAdapter(this, courses);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MyCourseItemClickListener(this));

		// A restored non-empty list skips the initial refresh.
		if (courses == null || courses.size() == 0) {
			pullListView.startRefresh(0);
		}
	}
}

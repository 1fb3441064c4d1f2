/*
 * A paged list screen with two modes, chosen by the "isCourse" extra: course syllabus or daily
 * meals, each with its own title and API name. The list state (items, displayItems, adapter, page,
 * pageCount) is package-visible so that the refresh and item-click listeners, which are given this
 * activity, can work on it. The first load is started through the pull-to-refresh view.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.calrevex.child.adapter.CookAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.ModuleStatistics;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

/**
 * 食谱和菜谱列表
 */
public class CookOrCourseActivity extends BaseActivity {
	boolean isCourse;
	int titleRes;
	String apiName;

	PullToRefreshListView listView;
	ListView listContent;
	List<CookOrCourse> items, displayItems;
	CookAdapter adapter;

	/**
	 * Paging starts at page 1, and pageCount is 0 before any load.
	 */
	int page = 1, pageCount = 0;

	public void bindListeners() {
		listContent.setOnItemClickListener(new CookOrCourseItemClickListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.kindergarten_cook);

		isCourse = getIntent().getBooleanExtra("isCourse", false);
		if (isCourse) {
			titleRes = R.string.course_activity;
			// Each mode pairs its title with the name of the paging API it lists from.
			apiName = "GetCL_Syllabus_ListByPaging";
		} else {
			titleRes = R.string.main_cook;
			apiName = "GetDailyMeals_getListByPagingList";
		}

		// Reports use of module id 7 for the current user every time the screen is created.
		new ModuleStatistics().uploadModuleUsage(this, UserSession.userId, 7);

		titleView.setText(titleRes);
		listView = (PullToRefreshListView) findViewById(R.id.lv_window);
		listContent = (ListView) listView.getRefreshableView();

		// The listeners are bound before startRefresh below, so the first refresh reaches
		// RefreshListener.
		bindListeners();

		// 第一次请求
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Without a network, no load starts automatically and the list stays empty until the
			// user pulls to refresh.
			listView.startRefresh(0L);
		}
	}

}

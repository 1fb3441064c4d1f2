package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.widget.pulldown.OnRefreshListener;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import yuerhelper.com.R;

/**
 * Shared frame of the "more" lists (alerts, class notices, growth files, my collection): a pull
 * list that loads 15 rows a page. A subclass holds its own rows and adapter, which its load task
 * fills; pulling down reloads page 1 and pulling up loads pageIndex + 1.
 */
public abstract class KindPagedListActivity extends BaseActivity {

	/** 下拉刷新控件 */
	PullToRefreshListView listView;

	/** 页码，从1开始 */
	int pageIndex = 1;

	/** Row count before the last "more" load, so the list can jump to the first new row. */
	int totalCount = 0;

	/** 标题 */
	protected abstract int getTitleRes();

	/**
	 * Called once, in onCreate. The listener it returns runs both the page 1 load and the
	 * next-page load.
	 */
	protected abstract OnRefreshListener createRefreshListener();

	/**
	 * Set on the inner ListView, not on the pull wrapper.
	 */
	protected abstract AdapterView.OnItemClickListener createItemClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_more_list);
		// getTitleRes must return a string resource id.
		titleView.setText(getTitleRes());
		listView = (PullToRefreshListView) findViewById(R.id.lv_more_list);
		((ListView) listView.getRefreshableView()).setOnItemClickListener(createItemClickListener());
		listView.setOnRefreshListener(createRefreshListener());
		// The first page comes through the pull-down path of the refresh listener.
		listView.startRefresh(0L);
	}

}

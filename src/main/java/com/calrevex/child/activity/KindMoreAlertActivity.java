/*
 * Gives the paged "more" frame its title, a refresh listener and an item click listener; the frame
 * builds the list and starts the first load, which runs through the refresh listener.
 */
package com.calrevex.child.activity;

import android.widget.AdapterView;

import com.calrevex.child.adapter.AlertListAdapter;
import com.calrevex.child.bean.Alert;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 更多提醒：分页列出提醒，点击一条打开提醒详情。
 */
public class KindMoreAlertActivity extends KindPagedListActivity {

	/**
	 * The rows and adapter are package-visible for the listeners, which are given this screen.
	 */
	ArrayList<Alert> alerts;
	ArrayList<Alert> cachedAlerts;
	AlertListAdapter adapter;

	@Override
	protected int getTitleRes() {
		return R.string.alert;
	}

	@Override
	protected OnRefreshListener createRefreshListener() {
		return new AlertRefreshListener(this);
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new AlertItemClickListener(this);
	}

}

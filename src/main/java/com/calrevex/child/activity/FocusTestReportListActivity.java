/*
 * Lists past evaluation reports for one type, page by page, with pull-down refresh and pull-up
 * load more. The first load and both gestures go through loadPage, which sets pageNum and the
 * empty-result message. requestReports then posts childId, evalType and page to
 * getEvalResultList.do. A successful reply is parsed from its "list" field into fetchedReports,
 * and showReports replaces the shared reports list on page 1 or appends to it on later pages. An
 * empty or failed load-more rolls pageNum back so the next pull asks for the same page again;
 * tapping a row opens that report, and a 10015 result reloads from page 1 and is passed on to the
 * caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.ReportAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Report;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 测评报告列表(focus/ADHD)
 *
 */
public class FocusTestReportListActivity extends BaseActivity {

	// 测评类型（2：集中力）
	public int evalType = 2;

	private PullToRefreshListView refreshListView;
	private ListView listView;

	private ReportAdapter reportAdapter;

	/**
	 * Accumulated rows shown by the adapter; created on the first non-empty page and cleared in
	 * place on refresh.
	 */
	private List<Report> reports;
	/**
	 * Rows from the most recent reply only; null when the reply's list text was empty.
	 */
	private List<Report> fetchedReports;
	private Report selectedReport;
	/**
	 * Position read from the tapped row's tag; -1 means nothing is selected.
	 */
	private int selectedIndex = -1;

	/**
	 * Page last requested, starting at 1. It is incremented before a load-more request and
	 * decremented again when that page errors or comes back empty.
	 */
	private int pageNum = 1;
	private String emptyMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_test_report_history);

		titleView.setText(R.string.test_report_history);

		// Defaults to 1 when no type extra is given, even though the field starts at 2.
		evalType = getIntent().getIntExtra("type", 1);

		refreshListView = (PullToRefreshListView) findViewById(R.id.a_test_report_history_lv);
		listView = refreshListView.getRefreshableView();

		refreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				int refreshType = refreshListView.getRefreshType();
				// Refresh type 1 is the pull-down gesture and 2 the pull-up one; any other value
				// sends no request.
				if (refreshType == 1) {
					// 下拉刷新
					pageNum = 1;
					loadPage(10022, false);
				} else if (refreshType == 2) {
					// 上拉加载
					loadPage(10021, false);
				}
			}

		});

		reportAdapter = new ReportAdapter(this, reports, itemClickListener);
		listView.setAdapter(reportAdapter);

		loadData();

	}

	@Override
	protected void loadData() {
		super.loadData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadPage(10022, true);
		} else {
			// 断网，显示断网视图
			enableStatusView(true);
			setStatusType(1);
		}
	}

	/**
	 * msgid 10022 refreshes from page 1; any other value, 10021 here, advances one page. Example:
	 * on page 2 a load more requests page 3, and if that page is empty showReports drops pageNum
	 * back to 2.
	 */
	private void loadPage(int msgid, boolean isShowProgress) {
		if (msgid == 10022) {
			// 刷新
			pageNum = 1;
			emptyMessage = getString(R.string.no_data);
		} else {
			// 加载
			pageNum++;
			emptyMessage = getString(R.string.no_more_data);
		}
		requestReports(isShowProgress);
	}

	/**
	 * 获取报告列表
	 */
	private void requestReports(boolean isShowProgress) {
		JsonCallback callback = new JsonCallback(this, isShowProgress, isShowProgress) {

			@Override
			public void onSuccess(String t, Call call, Response response) {
				super.onSuccess(t, call, response);

				ApiResult apiResult = ResponseParser.parse(t);
				// Only code 10000 with data counts as success; anything else shows a toast and
				// leaves the rows unchanged.
				if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
					// 获取列表数据
					parseReports(apiResult.data);
				} else {
					// 提示请求失败
					ToastUtil.show(FocusTestReportListActivity.this, R.string.err_request_fail);
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				// 请求错误，显示错误视图
				enableStatusView(true);
				setStatusType(2);
				// A failed load-more gives its page back, so the next pull retries the same page.
				if (pageNum > 1) {
					pageNum--;
				}
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				// 无网络，显示断网视图
				enableStatusView(true);
				setStatusType(1);
			}

			@Override
			public void onAfter(String response, Exception e) {
				super.onAfter(response, e);
				// 结束数据请求后，结束下拉刷新视图状态（也包括了加载更多完成）
				refreshListView.onRefreshComplete();
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		params.put("evalType", evalType);
		// pageNum has already been set by loadPage, so the request carries the page chosen for
		// this refresh or load more.
		params.put("page", pageNum);

		logRequest(new Gson().toJson(params));
		new HttpRequest().request(this, "evaluation/client/getEvalResultList.do", params, callback);
	}

	/**
	 * 解析报告列表
	 */
	private void parseReports(Object o) {
		try {
			// data must already be a JSONObject with a "list" key; a failed cast or a missing key
			// is only logged, and no rows change.
			JSONObject jsonObject = (JSONObject) o;
			String courseDate = jsonObject.getString("list");
			if (TextUtils.isEmpty(courseDate)) {
				fetchedReports = null;
			} else {
				// 解析返回数据中的"list"信息到报告列表
				fetchedReports = new Gson().fromJson(courseDate, new TypeToken<List<Report>>() {
				}.getType());
			}
			showReports();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 展示列表
	 */
	private void showReports() {
		if (fetchedReports != null && !fetchedReports.isEmpty()) {

			if (reports == null) {
				reports = new ArrayList<Report>();
			}

			// Page 1 replaces the rows and later pages append. Example: with 10 rows shown, a
			// refresh returning 8 leaves 8, and a load more returning 8 then leaves 16.
			if (pageNum == 1) {
				// 如果是第一页，则清空当前报告列表（可能为刷新操作）
				reports.clear();
			}

			reports.addAll(fetchedReports);

			// 更新数据源
			reportAdapter.setData(reports);
		} else {

			// 无数据，提示
			if (!TextUtils.isEmpty(emptyMessage)) {
				ToastUtil.show(this, emptyMessage);
			}

			// An empty first page clears the existing rows, so a refresh that finds nothing does
			// not leave stale reports on screen.
			if (pageNum == 1 && reports != null) {
				// 第一页，即进行“刷新”加载操作，同时如果有数据源，则清空当前列表数据
				reports.clear();
				reportAdapter.notifyDataSetChanged();
			}

			if (pageNum > 1) {
				pageNum--;
			}

		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedIndex = (Integer) v.getTag();
			// The tag holds the row's position; -1 and indexes beyond the current rows are
			// ignored.
			if (selectedIndex != -1 && selectedIndex < reports.size()) {
				// The report's id becomes the detail screen's "id" extra, so that screen shows
				// this historical report instead of the latest one.
				selectedReport = reports.get(selectedIndex);
				// 跳转到报告详情
				startActivityForResult(new Intent(FocusTestReportListActivity.this, FocusTestReportActivity.class).putExtra("id", selectedReport.id).putExtra("type", evalType), 1);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A changed result reloads page 1 with progress and forwards 10015 to this screen's own
		// caller.
		if (resultCode == 10015) {
			// 已刷新结果，重新加载信息
			loadPage(10022, true);
			setResult(10015);
		}

	}

}

/*
 * Shows paged search results for a keyword and lets the user search again from a box in the list
 * header. doSearch sets the page and the empty-result message from its code, then sends the
 * keyword in a JSON envelope. The callback passes the reply to refreshResultList, which parses the
 * list into fetchedResults, and updateResultList merges it into resultList. onSearchSubmit also
 * saves a keyword to the search history when it differs from the last saved one, and sets result
 * code 10008 for the screen that opened this one. The keyword arrives in the "keywords" intent
 * extra, and the first page is searched on creation.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.KnowledgeAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.HKSearchBodyPram;
import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.bean.HKSearchPram;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.SearchHistoryManager;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yuerhelper.com.R;

public class HealthKnowledgeSearchResultActivity extends BaseActivity {
	private View headerView;

	PullToRefreshListView refreshListView;
	ListView listView;

	private KnowledgeAdapter resultAdapter;
	List<Knowledge> resultList;
	private List<Knowledge> fetchedResults;

	/** 搜索框 */
	private EditText searchEdit;
	private ImageView searchButton;
	View emptyView;

	/** 关键字 */
	private String keywords;
	/**
	 * Last keyword already in the history, starting as the intent keyword, so that resubmitting it
	 * does not save a duplicate.
	 */
	private String lastKeywords;

	/**
	 * Page the latest request asked for; 1 makes the next result replace the list.
	 */
	private int page = 1;

	private HKSearchPram searchParam;

	private BaseCallback requestCallback;
	private RequestParams requestParams;

	private String message;

	/** 执行联网搜索 */
	final void doSearch(int code, boolean showDialog) {
		// 10022 时从第一页重新搜索
		if (code == 10022) {
			page = 1;
			message = getString(R.string.no_data);
		} else {
			page++;
			message = getString(R.string.no_more_data);
		}

		// Code 10022 starts over at page 1 with the no_data message; any other code asks for the
		// page after the current one with no_more_data, so page 2 becomes 3. The page is updated
		// before the request, so the result is merged against the page it asked for. Callback,
		// params and the device/version envelope are built once below, and each call replaces only
		// the body.
		if (requestCallback == null) {
			requestCallback = new SearchResultLoader(this, this);
		}

		if (requestParams == null) {
			requestParams = new RequestParams();
		}

		if (searchParam == null) {
			searchParam = new HKSearchPram();
			searchParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
			searchParam.appVersion = AppVersion.getInstance(this);
		}

		HKSearchBodyPram body = new HKSearchBodyPram();
		body.page = page;
		// A missing user id is sent as "0"; the keyword is the one last read from the box or the
		// intent.
		body.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
		body.searchword = keywords;

		searchParam.body = body;

		String value = new Gson().toJson(searchParam);
		requestParams.put("jsonStr", value);

		requestParams.logParams();

		NetworkTask task = new NetworkTask(this, showDialog);
		task.executeRequest(RequestMethod.GET,
				"http://api.childapp.example/app-api/knowledge/client/getKnowledgeSearchList.do", requestParams,
				requestCallback);
	}

	/**
	 * Reads the box again, so the search uses what is currently typed; empty text shows a toast
	 * and sends nothing.
	 */
	final void onSearchSubmit() {

		// 检查关键字是否为空
		keywords = searchEdit.getText().toString();
		if (TextUtils.isEmpty(keywords)) {
			ToastUtil.showToast(this, R.string.error_input_keywords);
			return;
		}

		// Always starts a new search at page 1 with a dialog, even when the keyword is unchanged.
		doSearch(10022, true);

		// 现在搜索词和原始的关键字不一样才操作历史缓存
		if (!keywords.equals(lastKeywords)) {
			// 保存关键字
			HKSearchHistory history = new HKSearchHistory();
			// Opened with "fever": submitting "fever" saves nothing, while submitting "cough"
			// saves it and sets lastKeywords to "cough", so a second "cough" is not saved again.
			history.setContent(keywords);
			SearchHistoryManager.getInstance().saveHistory(history);

			lastKeywords = keywords;

			// Result code 10008 tells the search screen to reload its history.
			setResult(10008);
		}
	}

	/**
	 * Same parsing as the main list: a body that is empty or the literal null, or an empty list
	 * string, returns without changing the results; malformed JSON or missing keys are only
	 * logged.
	 */
	void refreshResultList(Object result) {
		try {
			JSONObject json = new JSONObject(result.toString());

			String bodyRes = json.getString("body");

			// body为空就退出
			if (TextUtils.isEmpty(bodyRes) || "null".equals(bodyRes)) {
				return;
			}

			JSONObject body = json.getJSONObject("body");
			if (body == null) {
				return;
			}

			String listRes = body.getString("list");

			if (TextUtils.isEmpty(listRes)) {
				return;
			}

			// Gson needs the parameterized List type from KnowledgeSearchTypeToken to build
			// Knowledge items.
			fetchedResults = new Gson().fromJson(listRes, new KnowledgeSearchTypeToken(this).getType());

			updateResultList();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_health_knowledge_search_result);

		titleView.setText(R.string.erbao_search);

		Intent intent = getIntent();
		// The extra may be absent; createSearchHeader then replaces null with an empty string.
		keywords = intent.getStringExtra("keywords");
		lastKeywords = keywords;

		refreshListView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_search_result_lv);

		listView = (ListView) refreshListView.getRefreshableView();

		/** 动态创建搜索头 */
		createSearchHeader();
		// createSearchHeader must run first because it assigns headerView, emptyView and the
		// search box; the header is added before setAdapter.
		listView.addHeaderView(headerView);
		resultAdapter = new KnowledgeAdapter(this, resultList);
		listView.setAdapter(resultAdapter);

		refreshListView.setOnRefreshListener(new SearchResultRefreshListener(this));
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));

		if (resultList == null) {
			// Searches page 1 with a dialog when no results exist yet; this initial search saves
			// nothing to history.
			doSearch(10022, true);
		}

	}

	/** 创建搜索头 */
	private void createSearchHeader() {

		headerView = LayoutInflater.from(this).inflate(R.layout.v_health_knowledge_search_head, null);
		emptyView = headerView.findViewById(R.id.a_health_knowledge_search_result_no_data);

		searchEdit = (EditText) headerView.findViewById(R.id.a_health_knowledge_result_edt_search);
		searchButton = (ImageView) headerView.findViewById(R.id.a_health_knowledge_result_iv_search);

		// keywords is made non-null here because setSelection below reads its length.
		if (TextUtils.isEmpty(keywords)) {
			keywords = "";
		}

		searchEdit.setText(keywords);
		// Places the cursor after the prefilled keyword.
		searchEdit.setSelection(keywords.length());

		searchEdit.setOnEditorActionListener(new SearchResultEditorActionListener(this));
		searchButton.setOnClickListener(this);
	}

	/** 刷新搜索结果 */
	private void updateResultList() {
		// Unlike the main knowledge list, an empty page here always shows the message toast; on
		// page 1 the list is cleared and the empty view is shown, while on later pages the loaded
		// items stay.
		if (fetchedResults == null || fetchedResults.isEmpty()) {
			ToastUtil.showToast(this, message);
			if (page == 1) {
				if (resultList != null) {
					resultList.clear();
					resultAdapter.replaceItems(resultList);
				}
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		}

		emptyView.setVisibility(View.GONE);

		if (resultList == null) {
			resultList = new ArrayList<Knowledge>();
		}

		// Page 1 replaces the results and later pages append to them.
		if (page == 1) {
			resultList.clear();
		}

		resultList.addAll(fetchedResults);

		resultAdapter.replaceItems(resultList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_health_knowledge_result_iv_search:
			onSearchSubmit();
			break;
		}
		// super.onClick runs for every click, including the search button.
		super.onClick(v);
	}

}

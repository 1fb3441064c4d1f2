/*
 * Shows a paged list of health knowledge titles filtered by category. It loads a locally cached
 * copy first and then the server's list. Requests go through loadKnowledgeTitles, whose callback
 * hands the JSON to parseKnowledgeResponse; that fills fetchedKnowledge, and refreshKnowledgeList
 * merges it into knowledgeList, which the adapter displays. handleLoadResult picks the page to
 * fetch and the empty-result message, then reads from the network when one is available and from
 * the local task otherwise. The page counter, the message and both lists are shared across these
 * methods, so page must be set before a request is sent and stay unchanged until its result is
 * merged.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.KnowledgeAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.KnowledgeBodyParam;
import com.calrevex.child.bean.KnowledgeParam;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.KnowledgeTypePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yuerhelper.com.R;

public class HealthKnowledgeActivity extends BaseActivity {
	/** 健康知识列表显示的内容 */
	List<Knowledge> knowledgeList;
	/**
	 * Items from the most recent response, before they are merged into knowledgeList; left
	 * unchanged when a response has no usable list.
	 */
	List<Knowledge> fetchedKnowledge;

	private KnowledgeAdapter knowledgeAdapter;

	PullToRefreshListView refreshListView;
	ListView listView;
	private View emptyView;

	/**
	 * Category and subcategory sent with each request; both default to id 0 named with the
	 * all_type string and are created lazily on the first request.
	 */
	HealthKnowledgeType allTypeFilter;
	HealthKnowledgeType subTypeFilter;

	ImageView allTypeArrow;
	private ImageView orderByArrow;
	TextView allTypeText;
	private TextView orderByText;
	View allTypeLine;
	private View orderByLine;

	private KnowledgeParam knowledgeParam;

	/** 请求 */
	private RequestParams requestParams;
	private BaseCallback requestCallback;

	private KnowledgeTypePopup typePopup;

	View alphaView;
	/**
	 * Page to request next, and also the page the last result belongs to; 1 means results replace
	 * the list instead of being appended.
	 */
	int page = 1;

	/**
	 * Toast shown when a page comes back empty; it is empty on the first load, so an empty cache
	 * or server list shows no toast then.
	 */
	private String message;

	@Override
	protected void onFirstFocus() {
		super.onFirstFocus();

		message = "";

		// Only the local load asks for a progress dialog; the server request that follows runs
		// without one.
		loadLocalKnowledge(true);
		loadKnowledgeTitles(false);
	}

	/**
	 * Code 10022 restarts at page 1 with the no_data message; any other code moves on one page
	 * with no_more_data, so page 3 with code 0 becomes page 4. The chosen page is then fetched
	 * from the server when a network is available, else from the local task, and the second
	 * argument is passed on as that load's show-dialog flag.
	 */
	final void handleLoadResult(int code, boolean loadFromNetwork) {
		// 10022 时从第一页重新加载
		if (code == 10022) {
			page = 1;
			message = getString(R.string.no_data);
		} else {
			page++;
			message = getString(R.string.no_more_data);
		}

		if (NetworkUtil.isNetworkAvailable(this)) {
			loadKnowledgeTitles(loadFromNetwork);
		} else {
			loadLocalKnowledge(loadFromNetwork);
		}
	}

	/**
	 * Parses a reply of the form {"body":{"list":[...]}}. A body that is empty or the literal
	 * null, or an empty list string, returns early without touching fetchedKnowledge or the view;
	 * a missing key or malformed JSON throws and is only logged. A usable list is merged as server
	 * data (local=false), which may start the caching task.
	 */
	void parseKnowledgeResponse(Object result) {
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

			// Gson needs the full parameterized List type, taken from KnowledgeListTypeToken, to
			// build Knowledge elements.
			fetchedKnowledge = new Gson().fromJson(listRes, new KnowledgeListTypeToken(this).getType());

			refreshKnowledgeList(false);

		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 子类初始化界面
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_health_knowledge);
		titleView.setText(R.string.erbao);
		alphaView = findViewById(R.id.a_health_knowledge_lv_alpha);

		refreshListView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_lv);

		// The pull-to-refresh widget wraps a ListView; header, adapter and item clicks are set on
		// that inner list.
		listView = (ListView) refreshListView.getRefreshableView();

		// 添加筛选栏头
		View head = createSelectionHeader();
		if (head != null) {
			// Added before setAdapter, because ListView on older platform versions throws if a
			// header is added after the adapter.
			listView.addHeaderView(head);
		}

		// knowledgeList is still null here; refreshKnowledgeList later passes the built list
		// through replaceItems.
		knowledgeAdapter = new KnowledgeAdapter(this, knowledgeList);
		listView.setAdapter(knowledgeAdapter);

		refreshListView.setOnRefreshListener(new HealthKnowledgeRefreshListener(this));
		listView.setOnItemClickListener(new HealthKnowledgeItemClickListener(this));
	}

	/** 创建筛选头 */
	private View createSelectionHeader() {
		// The empty-state view lives inside this header, so the no-data notice appears under the
		// filter bar instead of replacing the list.
		View head = LayoutInflater.from(this).inflate(R.layout.v_hk_selection_head, null);

		allTypeArrow = (ImageView) head.findViewById(R.id.a_health_knowledge_iv_all_type);
		orderByArrow = (ImageView) head.findViewById(R.id.a_health_knowledge_iv_order_by);

		allTypeText = (TextView) head.findViewById(R.id.a_health_knowledge_tv_all_type);
		orderByText = (TextView) head.findViewById(R.id.a_health_knowledge_tv_order_by);

		allTypeLine = head.findViewById(R.id.a_health_knowledge_all_type_line);
		orderByLine = head.findViewById(R.id.a_health_knowledge_order_by_line);

		emptyView = head.findViewById(R.id.a_empty_tv);

		head.findViewById(R.id.a_health_knowledge_all_type).setOnClickListener(this);
		head.findViewById(R.id.a_health_knowledge_search).setOnClickListener(this);

		return head;
	}

	/** 显示全部类别选择浮动层 */
	private void showTypePopup() {
		// Created once and reused; the dismiss listener is set again on every show.
		if (typePopup == null) {
			typePopup = new KnowledgeTypePopup(this, new HealthKnowledgeTypeChangeListener(this));
		}

		typePopup.setOnDismissListener(new HealthKnowledgePopupDismissListener(this));

		// Highlights the category tab with the underline, accent color and selected arrow, and
		// shows the dimming overlay while the popup is open.
		allTypeLine.setVisibility(View.VISIBLE);
		allTypeText.setTextColor(getResources().getColor(R.color.app_top_bg));
		allTypeArrow.setImageResource(R.drawable.jiantou_selected);

		// The popup spans the full screen width and drops down from the tab's underline.
		typePopup.setWidth(NetworkUtil.getScreenSize(this).x);
		typePopup.showAsDropDown(allTypeLine);
		alphaView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_health_knowledge_all_type:
			showTypePopup();
			break;
		case R.id.a_health_knowledge_search:
			startActivity(new Intent(this, HealthKnowledgeSearchActivity.class));
			break;
		default:
			// Other ids are handled by BaseActivity.
			super.onClick(v);
			break;
		}
	}

	/** 执行联网请求 */
	private void loadKnowledgeTitles(boolean showDialog) {
		// Callback, request params and the device/version envelope are created on the first call
		// and reused; only the body is rebuilt each time.
		if (requestCallback == null) {
			requestCallback = new HealthKnowledgeLoader(this, this);
		}

		if (requestParams == null) {
			requestParams = new RequestParams();
		}

		if (knowledgeParam == null) {
			knowledgeParam = new KnowledgeParam();
			knowledgeParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
			knowledgeParam.appVersion = AppVersion.getInstance(this);
		}

		if (allTypeFilter == null) {
			allTypeFilter = new HealthKnowledgeType();
			allTypeFilter.setCateId(0L);
			allTypeFilter.setName(getResources().getString(R.string.all_type));

		}
		if (subTypeFilter == null) {
			subTypeFilter = new HealthKnowledgeType();
			subTypeFilter.setCateId(0L);
			subTypeFilter.setName(getResources().getString(R.string.all_type));

		}

		// The body reflects the current page and filters; a user without an id is sent as "0", and
		// the sort order is fixed at 1.
		KnowledgeBodyParam body = new KnowledgeBodyParam();
		body.page = page;
		body.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
		body.cateId = allTypeFilter.getCateId();
		body.cateName = allTypeFilter.getName();

		body.subCateId = subTypeFilter.getCateId();
		body.subCateName = subTypeFilter.getName();
		body.order = 1;

		knowledgeParam.body = body;

		// The whole envelope travels as one JSON string under the jsonStr parameter of a GET
		// request.
		String value = new Gson().toJson(knowledgeParam);
		requestParams.put("jsonStr", value);

		requestParams.logParams();

		NetworkTask task = new NetworkTask(this, showDialog);
		task.executeRequest(RequestMethod.GET,
				"http://api.childapp.example/app-api/knowledge/client/getKnowledgeTitleList.do", requestParams,
				requestCallback);
	}

	/** 加载本地数据 */
	private void loadLocalKnowledge(boolean showDialog) {
		// Each call builds and starts a new HealthKnowledgeLoadTask with the given dialog flag.
		HealthKnowledgeLoadTask task = new HealthKnowledgeLoadTask(this, this, showDialog, false);
		task.execute();
	}

	/** 刷新列表 */
	final void refreshKnowledgeList(boolean local) {
		// An empty page keeps the items already shown, except on page 1, where the list is cleared
		// and the empty view is shown; the toast fires only when message is set.
		if (fetchedKnowledge == null || fetchedKnowledge.isEmpty()) {
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(this, message);
			}
			if (page == 1) {
				if (knowledgeList != null) {
					knowledgeList.clear();
					knowledgeAdapter.replaceItems(knowledgeList);
				}
				emptyView.setVisibility(View.VISIBLE);
			}

			return;
		}
		emptyView.setVisibility(View.GONE);
		if (knowledgeList == null) {
			knowledgeList = new ArrayList<Knowledge>();
		}
		// Page 1 replaces the list and later pages append: 10 items shown plus 10 fetched on page
		// 2 gives 20.
		if (page == 1) {
			knowledgeList.clear();
		}

		knowledgeList.addAll(fetchedKnowledge);

		knowledgeAdapter.replaceItems(knowledgeList);

		// Only server results under the all-categories filter (id 0) start the caching task, so
		// filtered results and data read back from the cache are not written by this method.
		if (!local) {
			// 服务器数据刷新才缓存
			if (allTypeFilter != null && allTypeFilter.getCateId() == 0) {
				// 全部类别时缓存
				HealthKnowledgeRefreshTask task = new HealthKnowledgeRefreshTask(this, this, false, false);
				task.execute();
			}
		}
	}
}

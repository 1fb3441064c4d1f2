/*
 * Lists the page entries configured for the behavior tracking page and opens the activity that
 * each entry's url maps to. The list first comes from the local cache through loadPageConfigs.
 * When the network is available, requestPageConfig asks the server for the same page id.
 * handlePageConfigResponse then stores the returned querytime, saves the parsed entries to the
 * cache in a background task, and reloads the list from the cache. pageConfigs is the shared
 * state: each cache read replaces it and the click handler reads it by position.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.PageConfigAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.CacheManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class BehaviorTrackingActivity extends BaseActivity {

	/**
	 * 行为追踪页面
	 */
	private static final String BEHAVIOR_TRACKING_PAGE_CONFIG = "p_heal_60";

	private ListView listView;

	/**
	 * Shown only when the cache yields no entries.
	 */
	private ViewGroup emptyView;

	/**
	 * 行为追踪页面配置
	 */
	private List<MyPageConfig> pageConfigs;
	/**
	 * Created while pageConfigs is still null; setData hands it the list after each non-empty
	 * cache read.
	 */
	private PageConfigAdapter pageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_behavior_tracking);
		
		titleTv.setText(R.string.behavior_tracking);
		
		emptyView = (ViewGroup) findViewById(R.id.a_behavior_track_empty);
		emptyView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.a_behavior_track_lv);
		pageAdapter = new PageConfigAdapter(this, pageConfigs);
		listView.setAdapter(pageAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries with no url, or whose url maps to no activity name, are ignored.
				// Otherwise the target is started by class name.
				MyPageConfig config = pageConfigs.get(position);
				if (config == null || TextUtils.isEmpty(config.getUrl())) return;

				// 通过url跳转
				String className = ActivityRouter.getActivityName(config.getUrl());
				if (TextUtils.isEmpty(className)) return;

				Intent intent = new Intent();
				intent.setClassName(BehaviorTrackingActivity.this, className);
				startActivity(intent);
			}
		});

		// pageConfigs is always null here, so the cache is always read first, with showLoading set
		// to true.
		if (pageConfigs == null || pageConfigs.isEmpty()) {
			loadPageConfigs(true);
		}

		// Without a network, only cached entries appear.
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestPageConfig();
		}
	}

	/**
	 * 获取页面数据（从本地缓存加载）
	 */
	private void loadPageConfigs(final boolean showLoading) {
		new AsyncLoadTask(this, showLoading, false) {
			@Override
			protected Object doInBackground(Object... params) {
				return doWork(params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((ApiResult) result);
			}

			protected ApiResult doWork(Object... params) {
				// Replaces pageConfigs with the cached list for this page id and returns null, so
				// handleResult receives a null result.
				pageConfigs = CacheManager.getInstance().getPageConfigs(1, BEHAVIOR_TRACKING_PAGE_CONFIG);
				return null;
			}

			@Override
			protected void handleResult(ApiResult result) {
				super.handleResult(result);

				// A null or empty cache shows emptyView and leaves the adapter's data as it was.
				if (pageConfigs == null || pageConfigs.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					pageAdapter.setData(pageConfigs);
				}
			}
		}.execute();
	}

	private JsonCallback pageConfigCallback;

	/**
	 * 获取页面配置数据
	 */
	private void requestPageConfig() {
		// Built once and reused. It acts only on a non-empty response string.
		if (pageConfigCallback == null) {
			pageConfigCallback = new JsonCallback(this, false, false) {
				@Override
				public void onSuccess(String t, Call call, Response response) {
					super.onSuccess(t, call, response);

					if (t != null && !TextUtils.isEmpty(t)) {
						handlePageConfigResponse(t);
					}
				}
			};
		}

		Map map = new HashMap();
		// Empty ids are sent as "0". queryTime is the value saved from the previous reply's
		// querytime.
		map.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		map.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
		map.put("pageId", BEHAVIOR_TRACKING_PAGE_CONFIG);
		map.put("version", NetworkUtil.getAppVersion(MyApplication.getInstance()));
		map.put("queryTime", PrefsUtil.getLong("behavior_tracking_queryTime"));

		new HttpRequest().send(this, "page/client/getPageConfig.do", map, pageConfigCallback);
	}

	/**
	 * 解析数据
	 */
	private void handlePageConfigResponse(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			// A missing or literal "null" body ends here. An absent "body" key makes getString
			// throw, and the catch logs it.
			if (TextUtils.isEmpty(jsonObject.getString("body")) || "null".equals(jsonObject.getString("body"))) {
				return;
			}
			JSONObject bodyObj = jsonObject.getJSONObject("body");
			// querytime is stored before the list is checked, so the next request carries it even
			// when this reply holds no entries.
			if (bodyObj == null) return;

			// 保存查询时间
			PrefsUtil.putLong("behavior_tracking_queryTime", bodyObj.getLong("querytime"));

			// 解析数据列表
			String listString = bodyObj.getString("list");
			if (TextUtils.isEmpty(listString)) {
				return;
			}

			Gson gson = new Gson();
			// TypeToken keeps the generic element type, so Gson builds MyPageConfig objects rather
			// than maps.
			List<MyPageConfig> configs = gson.fromJson(listString, new TypeToken<List<MyPageConfig>>() {
			}.getType());

			// An empty or missing list leaves the cache untouched.
			if (configs == null || configs.isEmpty()) return;

			// 保存数据，并更新UI
			new AsyncLoadTask(this, false, false) {
				@Override
				protected Object doInBackground(Object... params) {
					return doWork(params);
				}

				@Override
				protected void onPostExecute(Object result) {
					handleResult((ApiResult) result);
				}

				protected ApiResult doWork(Object... params) {
					// configs arrives as params[0] from execute(configs) below. The cast to
					// ArrayList relies on Gson building an ArrayList for a List type.
					ArrayList<MyPageConfig> configs = (ArrayList<MyPageConfig>) params[0];
					CacheManager.getInstance().savePageConfigs(configs);
					return null;
				}

				@Override
				protected void handleResult(ApiResult result) {
					super.handleResult(result);
					// After saving, the list is read back from the cache without a loading
					// indicator, so the screen shows what was stored.
					loadPageConfigs(false);
				}
			}.execute(configs);
		} catch (Exception ex) {
			LogUtil.logException(ex);
		}
	}

}

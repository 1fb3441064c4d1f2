/*
 * Shows the campus page list for page id "p_myse_17": cached page ids are read from CacheManager
 * on a background task and fed to PageConfigAdapter, and when online the configs are also
 * requested from the server. The request carries childId, kindId, app version and the querytime
 * saved from the previous reply. A reply stores its querytime, parses its list into MyPageConfig
 * objects and saves them to the cache in the background. The cache is then read again through
 * loadPageIds, so the list only ever shows cached data. pageIds is shared between background work
 * and the UI.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.PageConfigAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.config.AppConfig;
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

public class MyCampusActivity extends BaseActivity {

	private List<String> pageIds;

	private ViewGroup emptyView;
	private ListView pageListView;
	private PageConfigAdapter pageAdapter;

	private JsonCallback pageConfigCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_my_campus);
		titleText.setText(R.string.my_campus);

		emptyView = (ViewGroup) findViewById(R.id.a_my_campus_empty);
		emptyView.setVisibility(View.GONE);

		pageListView = (ListView) findViewById(R.id.a_my_campus_lv);
		// pageIds is still null here; the adapter starts empty and is filled later through
		// setData.
		pageAdapter = new PageConfigAdapter(this, pageIds, "p_myse_17",
				null, null, null);
		pageListView.setAdapter(pageAdapter);

		// pageIds is never assigned before this point, so the cache load always starts from
		// onCreate.
		if (pageIds == null || pageIds.size() == 0) {
			loadPageIds();
		}

		// Offline, only cached configs are shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestPageConfig();
		}
	}

	/***
	 * 获取pageIds
	 */
	private void loadPageIds() {
		new AsyncLoadTask(this, true, false) {

			@Override
			protected ApiResult doInBackground(Object... params) {
				// Runs off the main thread and writes the field that onPostExecute reads; the null
				// return is unused.
				pageIds = CacheManager.getInstance().getPageIds("p_myse_17");
				return null;
			}

			@Override
			protected void onPostExecute(ApiResult result) {
				super.onPostExecute(result);
				// An empty cache, for example before any server reply has been saved, shows the
				// empty view.
				if (pageIds != null && !pageIds.isEmpty()) {
					emptyView.setVisibility(View.GONE);
					if (pageAdapter != null) {
						pageAdapter.setData(pageIds);
					} else {
						pageAdapter = new PageConfigAdapter(MyCampusActivity.this,
								pageIds, "p_myse_17", null, null, null);
						pageListView.setAdapter(pageAdapter);
					}
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

		}.execute();

	}

	/***
	 * 网络获取数据
	 */
	private void requestPageConfig() {
		if (pageConfigCallback == null) {
			pageConfigCallback = new JsonCallback(this, false, false) {
				@Override
				public void onSuccess(String tag, Call call, Response response) {
					super.onSuccess(tag, call, response);
					if (tag != null && !TextUtils.isEmpty(tag)) {
						savePageConfigs(tag);
					}
				}
			};
		}

		// Missing childId or kindId is sent as "0".
		Map params = new HashMap<>();
		params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0"
				: AppConfig.childId);
		params.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
		params.put("pageId", "p_myse_17");
		params.put("version", NetworkUtil.getVersionName(MyApplication.getContext()));
		params.put("queryTime",
				PrefsUtil.get("my_campus_data_queryTime"));

		new HttpRequest().post(this, "page/client/getPageConfig.do",
				params, pageConfigCallback);
	}

	private void savePageConfigs(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			// A body that is empty or the literal "null" ends processing; a missing key throws and
			// is logged by the catch below.
			if (TextUtils.isEmpty(jo.getString("body"))
					|| "null".equals(jo.getString("body")))
				return;
			JSONObject body = jo.getJSONObject("body");
			if (body == null)
				return;
			// querytime is saved before the list is checked, so a reply with an empty list still
			// advances it.
			PrefsUtil.putLong("my_campus_data_queryTime",
					body.getLong("querytime"));

			String list = body.getString("list");// 每一个页面的配置数据
			if (TextUtils.isEmpty(list)) {
				return;
			}
			List<MyPageConfig> configs = new Gson().fromJson(list,
					new TypeToken<List<MyPageConfig>>() {
					}.getType());// 转换为相应的javabean
			if (configs == null || configs.isEmpty())
				return;

			new AsyncLoadTask(MyCampusActivity.this, false, false) {

				@Override
				protected ApiResult doInBackground(Object... params) {
					// params[0] is the configs list passed to execute; Gson builds it as an
					// ArrayList, so the cast holds.
					ArrayList<MyPageConfig> list = (ArrayList<MyPageConfig>) params[0];
					CacheManager.getInstance().savePageConfigs(list);
					return null;
				}

				@Override
				protected void onPostExecute(ApiResult result) {
					super.onPostExecute(result);
					// Re-reads the cache after saving so the list shows the newly stored configs.
					loadPageIds();
				}

			}.execute(configs);
		} catch (Exception e) {
			LogUtil.error(e);
		}

	}

}

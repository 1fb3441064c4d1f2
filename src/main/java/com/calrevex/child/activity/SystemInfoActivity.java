/*
 * Shows a paged list of system messages, fetched by POST from msgSystem/client/msgList.do with a
 * page parameter. loadData and pull-down start at page 1 (request type 10022), and pull-up moves
 * to the next page (10021). Both go through requestList, fetchList, parseResponse and refreshView,
 * which share page, emptyHint, pageInfos and infos. Tapping a row either routes through the JSON
 * in its params or opens SystemInfoDetailActivity. Any child screen that returns RESULT_OK, and
 * every onRestart, reloads the list from page 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.SystemInfoAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SystemInfo;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 系统消息
 */
public class SystemInfoActivity extends BaseActivity {

	private ViewGroup emptyView;

	private TextView emptyText;

	private PullToRefreshListView refreshListView;

	private ListView listView;

	/**
	 * Page number sent with the next request; requestList changes it before fetching, and onError
	 * steps it back after a failed load-more.
	 */
	private int page = 1;

	/**
	 * Toast shown when a page comes back empty: no_data for a first-page load, no_more_data for a
	 * load-more.
	 */
	private String emptyHint;

	private SystemInfoAdapter adapter;

	/**
	 * All rows shown so far; stays null until the first non-empty page arrives, then is handed to
	 * the adapter through setData.
	 */
	private List<SystemInfo> infos;

	/**
	 * Rows of the last response only, merged into infos by refreshView.
	 */
	private List<SystemInfo> pageInfos;

	/**
	 * Row last tapped, kept so handleParams can pass it, or its isRead flag, to the screen it
	 * opens.
	 */
	private SystemInfo selectedInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_system_info);
		titleText.setText(R.string.system_info);
		emptyView = (ViewGroup) findViewById(R.id.a_system_info_empty);
		emptyView.setVisibility(View.GONE);
		emptyText = (TextView) emptyView.findViewById(R.id.in_empty_page_tv);
		emptyText.setText(R.string.error_no_system_info);
		refreshListView = (PullToRefreshListView) findViewById(R.id.a_system_info_lv);
		listView = (ListView) refreshListView.getRefreshableView();
		// infos is still null here; the adapter gets its list later from refreshView.
		adapter = new SystemInfoAdapter(SystemInfoActivity.this, infos);
		listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedInfo = infos.get(position);
                String params = selectedInfo.params;
                // A row with non-empty params is routed only by handleParams and does not fall
                // back to the detail screen, even when that JSON leads nowhere.
                if (!TextUtils.isEmpty(params)) {
                    handleParams(params);
                    return;
                }

                // Request code 2; a RESULT_OK from the detail screen, set once the message is
                // marked read, triggers a reload in onActivityResult.
                startActivityForResult(new Intent(SystemInfoActivity.this, SystemInfoDetailActivity.class).putExtra("info", selectedInfo), 2);

            }
        });

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh type 1 is a pull-down and reloads from page 1; type 2 is a pull-up that
				// fetches the next page; other values do nothing.
				int size = refreshListView.getRefreshType();
				if (size == 1) {
					page = 1;
					requestList(10022, false);
				} else if (size == 2) {
					requestList(10021, false);
				}
			}
		});
		loadData();
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
	    super.loadData();
		// Without a network no request is made and error type 1 is shown; request failures later
		// use type 2.
		if (NetworkUtil.isNetworkAvailable(this)) {
			page = 1;
			requestList(10022, true);
		} else {
			showErrorView(true);
			setErrorType(1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}

    /**
     * Reads reqType and pageId from the row's JSON and returns quietly if either is absent or
     * pageId is empty. reqType 2 treats pageId as a key for ActivityRouter and opens that screen
     * for a result. reqType 3 treats pageId as a URL for CommonWebActivity. Other values do
     * nothing, and malformed JSON or a non-integer reqType throws and is only logged.
     */
    private void handleParams(String params) {
        try {
            JSONObject object = new JSONObject(params);
            if (!object.has("reqType")) {
                return;
            }

            int reqType = object.getInt("reqType");
            if (!object.has("pageId")) {
                return;
            }

            String pageId = object.getString("pageId");
            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            switch (reqType) {
                case 2:
                    String clsName = ActivityRouter.getClassName(pageId);
                    if (!TextUtils.isEmpty(clsName)) {
                        // The detail screen is opened with the row itself, as on a plain tap,
                        // instead of the raw params.
                        if ("com.calrevex.child.activity.SystemInfoDetailActivity".equals(clsName)) {
                            startActivityForResult(new Intent(this, SystemInfoDetailActivity.class).putExtra("info", selectedInfo), 2);
                        } else {
                            // Other routed screens get the raw JSON as "param" and the row's
                            // isRead as "status", under request code 1.
                            Intent intent = new Intent();
                            intent.setClassName(this, clsName);
                            intent.putExtra("param", params);
                            intent.putExtra("status", selectedInfo.isRead);
                            startActivityForResult(intent, 1);
                        }
                    }
                    break;
                case 3:
                    Intent i = new Intent(this, CommonWebActivity.class);
                    i.putExtra("url", pageId);
                    startActivity(i);
                    break;
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

	/**
	 * 10022 resets to page 1; any other type advances one page, e.g. page 2 becomes 3 before
	 * fetchList sends it.
	 */
	private void requestList(int requestType, boolean isShowDialog) {
		if(requestType == 10022){
			page = 1;
			emptyHint = getString(R.string.no_data);
		}else{
			page++;
			emptyHint = getString(R.string.no_more_data);
		}
		fetchList(isShowDialog);
	}

	private void fetchList(boolean isShowDialog) {
		JsonCallback callback = new JsonCallback(this, isShowDialog,
				isShowDialog) {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				super.onSuccess(body, call, response);
				ApiResult api = ResponseParser.parse(body);
				// A null parse, code 10001 or missing data only shows the empty view; infos and
				// the adapter are left as they were.
				if (api == null || api.code == 10001 || api.data == null) {
					emptyView.setVisibility(View.VISIBLE);
					return;
				}
				parseResponse(api.data);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				// Undoes the page advance of a failed load-more, so the next pull-up asks for the
				// same page again; e.g. a failure on page 3 leaves page at 2. Page 1 is never
				// decremented.
				if (page > 1) {
					page--;
				}
				showErrorView(true);
				setErrorType(2);
			}

			@Override
			public void onAfter(String body, Exception e) {
				super.onAfter(body, e);
				// The refresh indicator is ended here rather than separately in onSuccess and
				// onError.
				refreshListView.onRefreshComplete();
			}
		};

		Map params = new HashMap();
		params.put("page", page);
		logRequest(new Gson().toJson(params));

		HttpRequest request = new HttpRequest();
		request.post(SystemInfoActivity.this, "msgSystem/client/msgList.do",
				params, callback);
	}

	private void parseResponse(Object api) {
		try {
			// A missing "list" key makes getString throw; the exception is logged and the shown
			// list stays unchanged.
			JSONObject object = (JSONObject) api;
			if (object == null) {
				return;
			}
			String list = object.getString("list");
			if (TextUtils.isEmpty(list)) {
				// An empty list string is handled like an empty page.
				pageInfos = null;
			} else {
				pageInfos = new Gson().fromJson(list,
						new TypeToken<List<SystemInfo>>() {
						}.getType());
			}
			refreshView();
		} catch (Exception ex) {
			LogUtil.printException(ex);
		}
	}

	private void refreshView() {
		// For an empty page on page 1, the old rows are cleared and the empty view is shown; on a
		// later page the rows already shown are kept and only the toast appears.
		if (pageInfos == null || pageInfos.isEmpty()) {
			if (!TextUtils.isEmpty(emptyHint)) {
				ToastUtil.show(this, emptyHint);
			}
			if (page == 1) {
				if (infos != null) {
					infos.clear();
				}
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (infos == null) {
				infos = new ArrayList<SystemInfo>();
			}
			// Page 1 replaces the rows and later pages append, e.g. 10 rows plus a 10-row page 2
			// gives 20.
			if (page == 1) {
				infos.clear();
			}
			infos.addAll(pageInfos);
			adapter.setData(infos);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, through loadData, so the reload resets to page 1 and repeats the
		// network check.
		if (resultCode == RESULT_OK) {
			loadData();
		}
	}
}

/*
 * Lists the leave records of one child a page at a time from the server, with a pull-down that
 * reloads the first page and a pull-up that loads the next. Each request goes through loadHistory
 * with the current pageIndex. Its callback hands the returned list to parseHistory, and
 * refreshList then replaces or appends to leaveList and scrolls to scrollToPosition. Tapping a row
 * opens LeaveDetailActivity, and when that screen returns result 10008 the list is fetched again
 * from page 1.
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
import com.calrevex.child.adapter.LeaveHistoryAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.LeaveHistory;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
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
 * 请假历史信息列表
 */
public class LeaveHistoryActivity extends BaseActivity {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private LeaveHistoryAdapter adapter;
    /**
     * Rows shown by the adapter. It is null until the first non-empty page arrives, which is why
     * the click handler and refresh code check it before use.
     */
    private List<LeaveHistory> leaveList;
    /**
     * Rows of the latest response only, merged into leaveList by refreshList.
     */
    private List<LeaveHistory> fetchedList;
    /**
     * Page of the current or last request. It is lowered again when a request for a later page
     * fails, so a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Position to select after the next non-empty load; -1 means leave the scroll position alone.
     */
    private int scrollToPosition = -1;
    /**
     * Toast text shown when a load returns no rows, set by whichever action started the load.
     */
    private String emptyMessage = "";
    private String studentId;
    private ViewGroup emptyView;
    private TextView emptyText;
    private JsonCallback requestCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_leave_history);
        titleText.setText(R.string.my_leave_history);
        studentId = getIntent().getStringExtra("studentId");
        // Without a studentId extra, the list falls back to the child id held in AppConfig.
        if (TextUtils.isEmpty(studentId))
            studentId = AppConfig.childId;
        emptyView = (ViewGroup) findViewById(R.id.a_leave_history_empty);
        emptyView.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.in_empty_page_tv);
        emptyText.setText(R.string.error_no_leave_info);
        pullListView = (PullToRefreshListView) findViewById(R.id.a_leave_history_lv);
        listView = (ListView) pullListView.getRefreshableView();
        // leaveList is still null here; refreshList later creates the list and passes it to the
        // adapter with setList.
        adapter = new LeaveHistoryAdapter(this, leaveList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (leaveList!=null){
                    LeaveHistory history = leaveList.get(position);
                    if (history!=null){
                        // Request code 1 is passed, but onActivityResult below reacts only to the
                        // result code.
                        startActivityForResult(new Intent(LeaveHistoryActivity.this, LeaveDetailActivity.class).putExtra("leaveRecordId", history.id), 1);
                    }
                }
            }
        });

        pullListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int refreshType = pullListView.getRefreshType();
                // Refresh type 1 restarts from page 1 and scrolls to the top; type 2 asks for the
                // next page and scrolls to the first new row. For example, with 10 rows loaded,
                // type 2 sets pageIndex to 2 and scrollToPosition to 10.
                if (refreshType == 1) {
                    pageIndex = 1;
                    scrollToPosition = 0;
                    emptyMessage = getString(R.string.no_data);
                    loadHistory(false);
                } else if (refreshType == 2) {
                    pageIndex++;
                    emptyMessage = getString(R.string.no_more_data);
                    if (leaveList != null)
                        scrollToPosition = leaveList.size();
                    else
                        scrollToPosition = 0;
                    loadHistory(false);
                }
            }
        });
        reload();
    }

    @Override
    protected void reload() {
        super.reload();
        // The network is checked before any request. Without it the status view shows code 1 and
        // pageIndex is left as it was.
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageIndex = 1;
            scrollToPosition = 0;
            emptyMessage = getString(R.string.no_data);
            loadHistory(true);
        } else {
            setStatusViewVisible(true);
            showStatus(1);
        }
    }

    private void loadHistory(boolean showDialog) {
        if (requestCallback == null) {
            // The callback is built once with the showDialog value of the first call and then
            // reused. Later calls to loadHistory therefore keep that first value whatever they
            // pass.
            requestCallback = new JsonCallback(this, showDialog, false) {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    if (result != null && result.code == 10000 && result.data != null) {//请求成功，处理数据
                        parseHistory((JSONObject) result.data);
                    } else {
                        // Rolling back pageIndex keeps a failed page from being skipped, and the
                        // check stops it from dropping below 1.
                        if (pageIndex > 1)
                            pageIndex--;
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (pageIndex > 1)
                        pageIndex--;
                }

                @Override
                public void onFinish(String s, Exception e) {
                    super.onFinish(s, e);
                    // Ends the pull-to-refresh indicator for the refresh that started this
                    // request.
                    pullListView.onRefreshComplete();
                }
            };
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("childId", studentId);
        map.put("page", pageIndex);
       // Logs the request parameters as JSON before sending.
       printLog(new Gson().toJson(map));
        new HttpRequest().request(this, "onlineLeave/client/getOnlineLeaveHistory.do", map, requestCallback);
    }

    private void parseHistory(JSONObject result) {
        try {
            // getString throws when the key is missing; the catch only logs, leaving the list
            // unchanged. The TypeToken gives Gson the element type, so the result holds
            // LeaveHistory objects.
            String jList = result.getString("list");
            if (!TextUtils.isEmpty(jList))
                fetchedList = (List<LeaveHistory>) new Gson().fromJson(jList, new TypeToken<List<LeaveHistory>>() {
                }.getType());
            else
                fetchedList = null;
            refreshList();
        } catch (Exception e) {
            LogUtil.log(e);
        }
    }

    private void refreshList() {
        if (fetchedList == null || fetchedList.isEmpty()) {
            if (!TextUtils.isEmpty(emptyMessage))
                ToastUtil.show(this, emptyMessage);
            // An empty first page clears any rows already shown and shows the empty view. An empty
            // later page keeps the rows and only shows the toast.
            if (pageIndex == 1) {
                if (leaveList != null) {
                    leaveList.clear();
                    adapter.setList(leaveList);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (leaveList == null)
                leaveList = new ArrayList<>();
            // Page 1 replaces the rows; later pages append to them.
            if (pageIndex == 1)
                leaveList.clear();
            leaveList.addAll(fetchedList);
            adapter.setList(leaveList);
            if (scrollToPosition != -1) {
                listView.setSelection(scrollToPosition);
                // Reset so a later load does not jump again unless a new position is set.
                scrollToPosition = -1;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that changed a record's status triggers a reload. The reload starts
        // again from page 1.
        if (resultCode == 10008) {
            pageIndex = 1;
            // Only pageIndex is reset here; scrollToPosition and emptyMessage keep the values left
            // by the last load.
            loadHistory(true);
        }
    }
}

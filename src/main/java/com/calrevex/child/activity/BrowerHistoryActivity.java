/*
 * Shows the user's browsing history of knowledge items as a paged pull-to-refresh list, and opens
 * a tapped entry in a web screen. loadHistory sets the page number and the empty-result message,
 * then, when online, calls requestHistory, which posts the page and the user id. The callback
 * passes the response to parseHistory, which fills fetchedList and calls updateList to merge it
 * into historyList. Page one replaces the list and later pages append to it. A failed request or
 * parse steps the page back, so the next pull-up asks for the same page again.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.KnowledgeAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.KnowledgeBodyParam;
import com.calrevex.child.bean.KnowledgeForWeb;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 浏览历史记录界面
 */
public class BrowerHistoryActivity extends BaseActivity {

    /**
     * Page sent to the server: reset to 1 for a fresh load and raised by one for each further
     * page.
     */
    private int page = 1; //页数
    private PullToRefreshListView pullView;
    private ListView listView;
    private KnowledgeAdapter adapter;
    /**
     * Rows the adapter shows; null until the first non-empty page arrives, which is why the
     * adapter is built with no data.
     */
    private List<Knowledge> historyList;
    /**
     * Rows from the latest response only; updateList reads it straight after parseHistory sets it.
     */
    private List<Knowledge> fetchedList;
    /**
     * Toast text for an empty response, chosen by loadHistory: no data on page one, no more data
     * on later pages.
     */
    private String emptyMessage;
    private JsonCallback callback;
    /**
     * Stays -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_brower_history);
        titleText.setText(R.string.visit_history);
        initViews();
    }


    /**
     * 加载控件
     */
    private void initViews() {

        pullView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_lv);
        listView = (ListView) pullView.getRefreshableView();
        adapter = new KnowledgeAdapter(this, historyList);
        listView.setAdapter(adapter);
        // The first load passes true for both of the callback's flags; loads started by a pull
        // pass false.
        loadHistory(10022, true);

        pullView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh type 1 reloads from page one and type 2 asks for the next page; any
                // other type sends nothing.
                switch (pullView.getRefreshType()) {
                    case 1:
                        loadHistory(10022, false);
                        break;
                    case 2:
                        loadHistory(10021, false);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps on an empty or unloaded list are ignored, so get() is never called on a
                // null list.
                if (historyList == null || historyList.size() == 0) return;
                Knowledge info = historyList.get(position);
                selectedPosition = position;

                // 访问网址
                if (info != null && info.getReqType() == 1) {
                    // Only entries of request type 1 open a page. A blank url falls back to the
                    // doc url as it is, while a set url goes through PhoneUtils.formatUrl first.
                    String url = info.getUrl();
                    url = TextUtils.isEmpty(url) ? info.getDocUrl() : PhoneUtils.formatUrl(url);
                    KnowledgeForWeb knowledgeForWeb = new KnowledgeForWeb();
                    knowledgeForWeb.setKnowledge(info); //设置访问知识
                    knowledgeForWeb.url = url; //设置访问网址
                    // The read count is raised locally and the adapter refreshed, so the row shows
                    // the new count without a reload.
                    info.setReadNum(info.getReadNum() + 1); //更新浏览量
                    adapter.setList(historyList);
                    startActivityForResult(new Intent(BrowerHistoryActivity.this,
                            HealthKnowledgeWebActivity.class).putExtra("Knowledge", knowledgeForWeb), 3);


                }
            }
        });
    }

    /**
     * 初始化或加载更多
     *
     * @param type 初始化数据或更多数据
     */
    private void loadHistory(int type, boolean isLoading) {
        // 10022 resets to page one; any other type advances the page. Example: on page 3 a pull-up
        // gives page 4, and a pull-down gives page 1.
        if (type == 10022) {
            page = 1;
            emptyMessage = getString(R.string.no_data);
        } else {
            page++;
            emptyMessage = getString(R.string.no_more_data);
        }
        // When offline no request is sent: the page change above is taken back and the pull view
        // is told the refresh has finished.
        if (NetworkUtil.isConnected(BrowerHistoryActivity.this)) {
            requestHistory(isLoading);
        } else {
            stepPageBack();
            pullView.onRefreshComplete();
        }
    }

    /** A later page that did not come is asked for again by the next pull-up. */
    private void stepPageBack() {
        if (page > 1) {
            page--;
        }
    }

    private void requestHistory(final boolean isLoading) { //请求用户浏览历史记录
        // A new callback is built for every request, and both of its flags follow isLoading.
        callback = new JsonCallback(this, isLoading, isLoading) {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data, call, response);
                // A null body clears the shown list outright, with no empty toast.
                if (data != null) {
                    parseHistory(data);
                } else {
                    historyList = null;
                    adapter.setList(historyList); //更新数据
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The page that failed is taken back before the type 2 error view is shown;
                // onNoNetwork shows type 1 and leaves the page as it is.
                stepPageBack();
                showErrorView(true);
                setErrorType(2);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                showErrorView(true);
                setErrorType(1);
            }

            @Override
            public void onAfter(String data, Exception e) {
                super.onAfter(data, e);
                // Ends the pull view's refreshing state once the request is over.
                pullView.onRefreshComplete();
            }
        };
        KnowledgeBodyParam bodyParam = new KnowledgeBodyParam();
        bodyParam.page = page; //设置页数
        // A missing user id is sent as "0".
        bodyParam.userid = TextUtils.isEmpty(AppConfig.userId) ? "0" : AppConfig.userId;
        // No category or sub-category is set, and the order is fixed at 1.
        bodyParam.cateId = 0;
        bodyParam.cateName = null;
        bodyParam.subCateId = 0;
        bodyParam.subCateName = null;
        bodyParam.order = 1;
        new HttpRequest().post(BrowerHistoryActivity.this, "/knowledge/client/getKnowledgeHistoryList.do", bodyParam, callback);
    }


    /**
     * 解析数据
     *
     * @param data
     */
    private void parseHistory(String data) {
        try {
            // Only code 10000 with a data object is taken as success; any other result goes on as
            // an empty page.
            ApiResult result = ResponseParser.parse(data);
            // result不为空且成功获取数据
            if (result != null && result.code == 10000 && result.data != null) {
                JSONObject dataObject = (JSONObject) result.data;
                // getString throws when "list" is absent; the catch below logs it and takes the
                // page back, so the list is left unchanged and no empty toast appears.
                String listData = dataObject.getString("list");
                // 列表数据是否为空
                if (TextUtils.isEmpty(listData)) {
                    fetchedList = null;
                } else {
                    // The TypeToken keeps the List<Knowledge> element type, which Gson needs to
                    // build Knowledge objects rather than maps.
                    fetchedList = new Gson().fromJson(listData, new TypeToken<List<Knowledge>>() {
                    }.getType());
                }
            } else {
                fetchedList = null;
            }
            // Runs for filled and empty results alike, so the empty toast and the clearing of page
            // one both happen here.
            updateList(false);
        } catch (Exception e) {
            LogUtil.error(e);
            stepPageBack();
        }
    }

    /**
     * 更新列表数据
     */
    private void updateList(boolean isReverse) {
        if (fetchedList != null && !fetchedList.isEmpty()) {
            if (historyList == null) { //初始数据为空
                historyList = new ArrayList<Knowledge>();
            }
            // On page one the old rows are dropped before the new ones are added, so a pull-down
            // replaces the list instead of appending to it.
            if (page == 1) { //刷新数据
                historyList.clear();
            }
            historyList.addAll(fetchedList); //增加获取数据
            adapter.setList(historyList); //更新数据

        } else {
            // An empty result shows emptyMessage. On page one it also clears the list; on later
            // pages the rows already shown stay.
            if (!TextUtils.isEmpty(emptyMessage)) {
                ToastUtil.show(this, emptyMessage);
            }
            if (page == 1 && historyList != null) { //数据为空
                historyList.clear();
                adapter.setList(historyList); //更新数据
            }
        }
    }

}

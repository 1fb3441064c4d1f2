/*
 * Shows a paged list of referral products for the type name given in the launching intent, with a
 * footer grid of recommended items. onCreate wires the views and calls loadData, and requestGoods
 * posts the child id, type name and page number to the goods-list endpoint. The shared callback
 * hands the JSON data to parseGoods, which fills goodList and recommendList, and updateList then
 * merges them into services and rebuilds the adapter. The refresh listener sets pageNumber,
 * scrollPosition and emptyMessage before each request, and updateList reads them when the reply
 * arrives. Taps open a web page for request type 3 or an activity routed from the item URL for
 * type 2.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.RecommendAdapter;
import com.calrevex.child.adapter.ServiceAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Service;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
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
 * 产品转介
 */

public class ReferralActivity extends BaseActivity {

    /**
     * Sent as the typeName parameter; getStringExtra gives null when the extra is absent, and that
     * null is put into the request map as is.
     */
    private String referralType = "";

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private View footerView;
    private GridView recommendGrid;

    private RecommendAdapter recommendAdapter;
    private ServiceAdapter serviceAdapter;
    /**
     * Rows backing the list adapter: cleared on page 1 and appended to on later pages, so it holds
     * every page loaded so far.
     */
    private List<Service> services;

    /**
     * Latest page as parsed from the server; both lists are replaced on each successful parse.
     */
    private List<Service> goodList;
    private List<Service> recommendList;

    private View emptyView;
    private TextView emptyTextView;

    /**
     * Built once on the first requestGoods call and reused, so its showDialog flag is fixed by
     * that first call, which is true from loadData.
     */
    private JsonCallback requestCallback;

    /**
     * One-based page sent to the server; onError steps it back after a failed load-more so the
     * next pull asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Row to select after the next adapter rebuild, or -1 for none; a load-more with 20 rows
     * already shown sets it to 20, so the list lands on the first new row.
     */
    private int scrollPosition = -1;
    /**
     * Toast text shown when a reply carries no goods: "no product" for a reload, "no more data"
     * for a load-more.
     */
    private String emptyMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_referral);
        titleView.setText(R.string.referral);

        referralType = getIntent().getStringExtra("typeName");

        emptyView = findViewById(R.id.a_referral_service_empty);
        emptyTextView = emptyView.findViewById(R.id.in_empty_page_tv);
        emptyTextView.setText(R.string.no_product);
        emptyView.setVisibility(View.GONE);

        refreshListView = findViewById(R.id.a_referral_service_lv);// 转介产品产品列表
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int refreshType = refreshListView.getRefreshType();
                // Type 1 restarts from page 1 at the top; type 2 asks for the following page; any
                // other value sends no request.
                if (refreshType == 1) {
                    pageNumber = 1;
                    scrollPosition = 0;
                    emptyMessage = getString(R.string.no_product);
                    requestGoods(false);
                } else if (refreshType == 2) {
                    pageNumber++;
                    scrollPosition = (services == null? 0 : services.size());
                    emptyMessage = getString(R.string.no_more_data);
                    requestGoods(false);
                }
            }
        });
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come from the ListView, so header rows are taken off to get the index
                // into services; header or footer taps fall outside it and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (services == null || services.size() == 0 || index < 0 || index >= services.size()) {
                    return;
                }
                Service service = services.get(index);
                if (service == null) {
                    return;
                }
                if (TextUtils.isEmpty(service.getUrl())) {
                    return;
                }
                // Type 3 opens the detail web page with the pack id; the footer and item-view
                // handlers open CommonWebActivity with the URL only.
                if (service.getRequestType() == 3) {//外部跳转
                    startActivity(new Intent(ReferralActivity.this, ServiceDetailWebActivity.class)
                            .putExtra("id", service.getServicePackId())
                            .putExtra("url", service.getUrl()));
                } else if (service.getRequestType() == 2) {//内部跳转
                    // An empty class name drops the tap; request types other than 2 and 3 do
                    // nothing.
                    String className = ActivityRouter.getClassName(service.getUrl());
                    if (TextUtils.isEmpty(className)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClassName(ReferralActivity.this, className);
                    startActivity(intent);
                }
            }
        });

        // Must run before loadData, since updateList adds footerView and calls setData on
        // recommendAdapter.
        initFooter();

        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // When offline, no request is sent and the base class's loading and page state are shown
        // instead.
        if (NetworkUtil.isNetworkAvailable((Context) this)) {// 网络可用
            pageNumber = 1;
            scrollPosition = 0;
            emptyMessage = getString(R.string.no_product);
            requestGoods(true);
        } else {// 网络不可用
            showLoading(true);
            showPage(1);
        }
    }

    /**
     * 初始化页脚
     */
    private void initFooter() {

        // Inflated without a parent so updateList can attach and detach it as a list footer many
        // times.
        footerView = LayoutInflater.from(this).inflate(R.layout.v_referral_service_footer, null);

        recommendGrid = footerView.findViewById(R.id.v_referral_footer_gv);// 为你推荐
        // recommendList is still null here; the grid gets its data later through setData in
        // updateList.
        recommendAdapter = new RecommendAdapter(this, recommendList);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so position indexes recommendList directly.
                if (recommendList == null || recommendList.size() == 0) {
                    return;
                }
                Service service = recommendList.get(position);
                if (service == null) {
                    return;
                }
                if (TextUtils.isEmpty(service.getUrl())) {
                    return;
                }
                if (service.getRequestType() == 3) {//外部跳转
                    startActivity(new Intent(ReferralActivity.this, CommonWebActivity.class)
                            .putExtra("url", service.getUrl()));
                } else if (service.getRequestType() == 2) {//内部跳转
                    String className = ActivityRouter.getClassName(service.getUrl());
                    if (TextUtils.isEmpty(className)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClassName(ReferralActivity.this, className);
                    startActivity(intent);
                }
            }
        });
    }

    private void requestGoods(boolean showDialog) {

        if (requestCallback == null) {
            requestCallback = new JsonCallback(this, showDialog, false) {
                @Override
                public void onSuccess(String response, Call call, Response response1) {
                    super.onSuccess(response, call, response1);
                    ApiResult apiResult = ResponseParser.parse(response);
                    // A null result, code 10001 or missing data shows the empty view and leaves
                    // services and the adapter as they were.
                    if (apiResult == null || apiResult.code == 10001 || apiResult.data == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }

                    parseGoods(apiResult.data);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Page 1 is never stepped below 1; only a failed load-more is undone.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                }

                @Override
                public void onFailure(String errorType, Exception e) {
                    super.onFailure(errorType, e);
                    // Ends the pull indicator, which is not ended here on success.
                    refreshListView.onRefreshComplete();
                }
            };
        }

        Map<String, Object> params = new HashMap<>();
        // An unset child id is sent as "0".
        params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        params.put("typeName", referralType);
        params.put("page", pageNumber);

        logRequest(new Gson().toJson(params));
        new HttpRequest().post(this, "disease/client/getUserVIPGoodsList.do", params, requestCallback);
    }

    private void parseGoods(Object data) {
        try {
            // The cast expects an org.json JSONObject; another type, or a missing key making
            // getString throw, lands in the catch, where it is only logged and the list stays as
            // it was.
            JSONObject jsonObject = (JSONObject) data;

            String strService = jsonObject.getString("vipGoodList");
            // An empty string yields a null goodList, which updateList treats like an empty page.
            if (!TextUtils.isEmpty(strService))
                goodList = new Gson().fromJson(strService, new TypeToken<List<Service>>() {}.getType());
            else
                goodList = null;


            String strRecommend = jsonObject.getString("vipRecommand");
            if (TextUtils.isEmpty(strRecommend))
                recommendList = null;
            else
                recommendList = new Gson().fromJson(strRecommend, new TypeToken<List<Service>>() {}.getType());

            updateList();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void updateList() {

        // An empty page shows the toast; only on page 1 are the rows cleared and the empty view
        // shown, so an empty load-more keeps the rows already loaded.
        if (goodList == null || goodList.isEmpty()) {
            if (!TextUtils.isEmpty(emptyMessage))
                ToastUtil.show(this, emptyMessage);
            if (pageNumber == 1) {
                if (services != null) {
                    services.clear();
                }
                listView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        emptyView.setVisibility(View.GONE);

        // Removing first keeps footerView from being attached twice across pages; it is attached
        // again below only when this reply has recommendations.
        if (listView.getFooterViewsCount() != 0)
            listView.removeFooterView(footerView);

        if (services == null)
            services = new ArrayList<>();

        // A reload replaces the rows, while a load-more keeps them and appends the new page.
        if (pageNumber == 1)
            services.clear();

        services.addAll(goodList);

        if (recommendList != null && !recommendList.isEmpty()) {
            recommendAdapter.setData(recommendList);
            listView.addFooterView(footerView);
        }

        // A new adapter each time resets the list to its top, so the saved scrollPosition is
        // applied afterwards and then cleared so later rebuilds do not reuse it.
        serviceAdapter = new ServiceAdapter(this, services, itemClickListener);
        listView.setAdapter(serviceAdapter);
        if (scrollPosition != -1) {
            listView.setSelection(scrollPosition);
            scrollPosition = -1;
        }
    }

    /**
     * Handed to ServiceAdapter for clicks on its item views; it reads the Service from the view's
     * tag and ignores views without one or with an empty URL.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Service service = (Service) v.getTag();
            if (service == null)
                return;
            if (TextUtils.isEmpty(service.getUrl()))
                return;

            // Type 3 opens the generic web page with the URL only; type 2 routes to an activity,
            // and any other type does nothing.
            if (service.getRequestType() == 3) {//外部跳转
                startActivity(new Intent(ReferralActivity.this, CommonWebActivity.class)
                        .putExtra("url", service.getUrl()));
            } else if (service.getRequestType() == 2) {//内部跳转
                String className = ActivityRouter.getClassName(service.getUrl());
                if (TextUtils.isEmpty(className)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(ReferralActivity.this, className);
                startActivity(intent);
            }
        }
    };
}

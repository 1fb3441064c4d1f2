/*
 * Lists collected knowledge items and service packs under two tabs, loading them page by page from
 * the server and letting a swipe menu remove an entry from the collection. collectionType (1
 * knowledge, 2 service) is the shared switch: onCreate seeds it from the intent, tab clicks change
 * it, and loadPage, parseResponse, showLoadedList, the item click handler and the delete handlers
 * all branch on it. Data moves from loadPage to the HTTP callback, then to parseResponse, which
 * fills fetchedKnowledges or fetchedServices, then to showLoadedList, which merges that page into
 * the cached knowledges or services list and binds the adapter. Each tab keeps its own page
 * counter and cache, so a tab that already holds items is shown again without a request.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.KnowledgeAdapter;
import com.calrevex.child.adapter.ServiceAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.KnowledgeForWeb;
import com.calrevex.child.bean.Service;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.CollectionDeleteRequest;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class MyCollectionActivity extends BaseActivity {
    /**
     * 下拉刷新的listview
     */
    private PullToRefreshSwipeMenuListView refreshListView;

    /**
     * 对应的listview（可滑动删除）
     */
    private com.a.a.f swipeListView;

    /**
     * 空数据提示区域
     */
    private ViewGroup noDataView;

    /**
     * 导航按钮
     */
    private ViewGroup tabLayout;

    /**
     * 知识导航按钮
     */
    private TextView knowledgeTab;

    /**
     * 服务导航按钮
     */
    private TextView serviceTab;

    /**
     * 选中指示线
     */
    private View knowledgeLine, serviceLine;

    /**
     * 已收藏的知识列表
     */
    private List<Knowledge> knowledges;

    /**
     * 已收藏的服务列表
     */
    private List<Service> services;

    /**
     * 最近获取的知识列表
     */
    private List<Knowledge> fetchedKnowledges;

    /**
     * 最近获取的服务列表
     */
    private List<Service> fetchedServices;

    /**
     * 知识适配器
     */
    private KnowledgeAdapter knowledgeAdapter;

    /**
     * 服务适配器
     */
    private ServiceAdapter serviceAdapter;

    /**
     * 空数据提示消息
     */
    private String emptyMessage;

    /**
     * 请求参数
     */
    private Map requestParams;

    /**
     * 知识列表页码数
     */
    private int knowledgePage = 1;

    /**
     * 服务列表页码数
     */
    private int servicePage = 1;

    /**
     * 想要删除的知识或者服务的位置索引
     */
    private int selectedPosition = -1;

    /**
     * 搜索
     */
    private String searchWord = "";

    /**
     * 切换状态,1-知识,2-服务,默认显示知识
     */
    private int collectionType = 1;

    /**
     * 请求地址
     */
    private String requestUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_my_collection);
        titleView.setText(R.string.my_collection);
        // The "type" extra picks the starting tab and defaults to 1 (knowledge); loadData treats
        // any value other than 1 as the service tab.
        collectionType = getIntent().getIntExtra("type", 1);

        tabLayout = (ViewGroup) findViewById(R.id.a_my_collection_lay_tab);
        knowledgeTab = (TextView) findViewById(R.id.a_my_collection_tv_knowledge);
        serviceTab = (TextView) findViewById(R.id.a_my_collection_tv_service);
        knowledgeLine = findViewById(R.id.a_my_collection_knowledge_line);
        serviceLine = findViewById(R.id.a_my_collection_service_line);
        knowledgeTab.setOnClickListener(this);
        serviceTab.setOnClickListener(this);

        refreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.a_my_collection_lv);
        // Item clicks, the swipe menu and the adapters are attached to this inner list, while
        // pull-to-refresh events are attached to refreshListView.
        swipeListView = (com.a.a.f) refreshListView.getRefreshableView();

        noDataView = (ViewGroup) findViewById(R.id.a_my_collection_no_data);
        noDataView.setVisibility(View.GONE);
        // Both adapters are built while knowledges and services are still null; the real lists
        // reach them later through setData.
        knowledgeAdapter = new KnowledgeAdapter(this, knowledges);
        serviceAdapter = new ServiceAdapter(this, services);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh type 1 reloads page 1 through action 10022, and type 2 requests the next
                // page through any other action code; neither shows the wait dialog.
                int refreshType = refreshListView.getRefreshType();
                if (refreshType == 1) {
                    loadPage(10022, false);
                } else if (refreshType == 2) {
                    loadPage(10021, false);
                }
            }
        });
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (collectionType == 1) {
                    // The other tab's adapter can still be shown until this tab's first load
                    // finishes, so the position is range-checked.
                    if (knowledges == null || position < 0 || position >= knowledges.size()) {
                        return;
                    }
                    Knowledge knowledge = knowledges.get(position);
                    // Only knowledge with reqType 3 opens, and it is started for result with
                    // request code 1 so that onActivityResult can reload the list when the web
                    // page returns result 10005.
                    if (knowledge != null && knowledge.getReqType() == 3) {
                        String url = knowledge.getUrl();
                        String webUrl = TextUtils.isEmpty(url) ? knowledge.getUrl() : PhoneUtils.formatUrl(url);
                        KnowledgeForWeb kw = new KnowledgeForWeb();
                        kw.setKnowledge(knowledge);
                        kw.url = webUrl;
                        startActivityForResult(new Intent(MyCollectionActivity.this, HealthKnowledgeWebActivity.class)
                                .putExtra("Knowledge", kw), 1);
                    }
                } else {
                    if (services == null || position < 0 || position >= services.size()) {
                        return;
                    }
                    Service service = services.get(position);
                    if (service == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(service.getUrl()) || TextUtils.isEmpty(service.getUrl())) {
                        return;
                    }
                    // Request type 3 opens the web detail with the pack id and url; type 2 treats
                    // the url as a route key that ActivityRouter turns into an activity class
                    // name; any other type does nothing.
                    if (service.getRequestType() == 3) {
                        startActivity(new Intent(MyCollectionActivity.this, ServiceDetailWebActivity.class)
                                .putExtra("id", service.getServicePackId()).putExtra("url", service.getUrl()));
                    } else if (service.getRequestType() == 2) {
                        String name = ActivityRouter.getClassName(service.getUrl());
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClassName(MyCollectionActivity.this, name);
                        startActivity(intent);
                    }
                }
            }
        });
        initSwipeMenu();
        // The tab row is shown for user types 2 and 3, and for type 0 only when services are
        // enabled; when it is hidden, collectionType from the intent still decides which list
        // loads.
        if ((AppConfig.userType == 0 && AppConfig.serviceEnabled) || AppConfig.userType == 2
                || AppConfig.userType == 3) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Offline, no request is sent and the status layout shows state 1, whereas showLoadFailure
        // uses state 2 for failed requests.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (collectionType == 1) {
                showKnowledgeTab();
            } else {
                showServiceTab();
            }
        } else {
            setStatusLayoutVisible(true);
            showStatus(1);
        }
    }

    /**
     * 显示“我的知识”，未显示过，先要加载
     */
    private void showKnowledgeTab() {
        knowledgeTab.setSelected(true);
        serviceTab.setSelected(false);
        knowledgeLine.setVisibility(View.VISIBLE);
        serviceLine.setVisibility(View.INVISIBLE);
        // On the first visit, or once the list has become empty, page 1 is fetched with the wait
        // dialog; otherwise the cached list is rebound with no network call.
        if (knowledges == null || knowledges.isEmpty()) {
            loadPage(10022, true);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            knowledgeAdapter.setData(knowledges);
            swipeListView.setAdapter(knowledgeAdapter);
        }
    }

    /**
     * 显示“我的服务”，未显示过，先要加载
     */
    private void showServiceTab() {
        knowledgeTab.setSelected(false);
        serviceTab.setSelected(true);
        serviceLine.setVisibility(View.VISIBLE);
        knowledgeLine.setVisibility(View.INVISIBLE);
        if (services == null || services.isEmpty()) {
            // loadPage reads collectionType, which onClick has already set to 2, so action 10022
            // here loads service page 1.
            loadPage(10022, true);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            serviceAdapter.setData(services);
            swipeListView.setAdapter(serviceAdapter);
        }
    }

    /**
     * 加载知识或者服务列表
     *
     * @param action     10022-刷新第一页，其他-加载下一页
     * @param showDialog true，显示等待框
     */
    private void loadPage(int action, boolean showDialog) {
        // One map is reused for every request and cleared first, so the knowledge-only searchWord
        // key is not sent with a service request.
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        if (collectionType == 1) {
            requestUrl = "collection/client/collectionList.do";
            // Action 10022 resets the page counter to 1 and sets the empty message to "no data";
            // any other action increments the counter first and uses "no more data". Example:
            // after pages 1 and 2 have loaded, a pull-up requests page 3, and the counter stays at
            // 3 even if that page comes back empty.
            if (action == 10022) {
                knowledgePage = 1;
                emptyMessage = getString(R.string.no_data);
            } else {
                knowledgePage++;
                emptyMessage = getString(R.string.no_more_data);
            }
            // Only the knowledge request carries searchWord; the service request sends just the
            // page number.
            requestParams.put("searchWord", searchWord);
            requestParams.put("page", knowledgePage);
        } else {
            requestUrl = "collection/client/collectServicePackList.do";
            if (action == 10022) {
                servicePage = 1;
                emptyMessage = getString(R.string.no_data);
            } else {
                servicePage++;
                emptyMessage = getString(R.string.no_more_data);
            }
            requestParams.put("page", servicePage);
        }
        // Captures the tab this request was made for, so that if the user switches tabs before the
        // response arrives, onSuccess drops it and one tab's data never lands in the other tab's
        // list.
        final int requestType = collectionType;
        JsonCallback jsonCallback = new JsonCallback(this, showDialog, showDialog) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                super.onSuccess(response, call, response1);
                if (requestType != collectionType) {
                    return;
                }
                ApiResult result = ResponseParser.parse(response);
                // A code of 10001 or missing data counts as no result: the list is hidden and the
                // empty view shown, while the cached list is left as it was.
                if (result != null && result.code != 10001 &&
                        result.data != null) {
                    refreshListView.setVisibility(View.VISIBLE);
                    parseResponse(result.data);
                } else {
                    refreshListView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The refresh is ended in onAfter rather than in onSuccess, because onSuccess
                // returns early for stale responses and would leave the pull-to-refresh state
                // open.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request shows the status layout in state 2 and leaves both cached lists
                // untouched.
                showLoadFailure();
            }
        };
        HttpRequest request = new HttpRequest();
        request.send(this, requestUrl, requestParams, jsonCallback);
    }

    /**
     * 展示加载结果
     */
    private void showLoadedList() {
        if (collectionType == 1) {
            // For an empty page a toast shows emptyMessage, and only when that page is page 1 is
            // the cache cleared and the empty view shown. Example: if page 3 returns nothing, the
            // toast says "no more data" and the rows from pages 1 and 2 stay.
            if (fetchedKnowledges == null || fetchedKnowledges.isEmpty()) {
                ToastUtil.show(this, emptyMessage);
                if (knowledgePage == 1) {
                    if (knowledges != null) {
                        knowledges.clear();
                    }
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                noDataView.setVisibility(View.GONE);
                if (knowledges == null) {
                    knowledges = new ArrayList();
                }
                // Page 1 replaces the cache and later pages append to it: page 1 with 10 items
                // followed by page 2 with 5 gives 15 rows. The adapter is set again each time.
                if (knowledgePage == 1) {
                    knowledges.clear();
                }
                knowledges.addAll(fetchedKnowledges);
                knowledgeAdapter.setData(knowledges);
                swipeListView.setAdapter(knowledgeAdapter);
            }
        } else {
            if (fetchedServices == null || fetchedServices.isEmpty()) {
                ToastUtil.show(this, emptyMessage);
                if (servicePage == 1) {
                    if (services != null) {
                        services.clear();
                    }
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                noDataView.setVisibility(View.GONE);
                if (services == null) {
                    // Same merge rules as the knowledge branch, using servicePage and the service
                    // cache.
                    services = new ArrayList();
                }
                if (servicePage == 1) {
                    services.clear();
                }
                services.addAll(fetchedServices);
                serviceAdapter.setData(services);
                swipeListView.setAdapter(serviceAdapter);
            }
        }
    }

    /**
     * 解析响应数据
     */
    private void parseResponse(Object data) {
        try {
            // data must be a JSONObject with a "list" key; a missing key or another type throws,
            // the exception is only logged below, and the list on screen stays as it was.
            JSONObject jsonObject = (JSONObject) data;
            String dataList = jsonObject.getString("list");
            // An empty "list" string sets the fetched list to null, which showLoadedList treats
            // the same as an empty page.
            if (!TextUtils.isEmpty(dataList)) {
                if (collectionType == 1) {
                    fetchedKnowledges = new Gson().fromJson(dataList, new TypeToken<List<Knowledge>>() {
                    }.getType());
                } else {
                    fetchedServices = (List<Service>)
                            new Gson().fromJson(dataList, new TypeToken<List<Service>>() {
                            }.getType());
                }
            } else {
                if (collectionType == 1) {
                    fetchedKnowledges = null;
                } else {
                    fetchedServices = null;
                }
            }
            showLoadedList();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_my_collection_tv_knowledge: {
                //我的知识
                if (collectionType != 1) {
                    collectionType = 1;
                    showKnowledgeTab();
                }
            }
            break;
            case R.id.a_my_collection_tv_service: {
                //我的服务
                if (collectionType != 2) {
                    collectionType = 2;
                    showServiceTab();
                }
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    /***************************************************删除操作相关****************************************************/

    /**
     * 初始化滑动菜单
     */
    private void initSwipeMenu() {
        com.a.a.c_2 creator = new com.a.a.c_2() {
            @Override
            public void a(com.a.a.a_2 menu) {
                com.a.a.d_2 openItem = new com.a.a.d_2(MyCollectionActivity.this);
                openItem.a(new ColorDrawable(getResources().getColor(R.color.text_yellow_color_default)));
                openItem.c(R.string.cancel_collection);
                openItem.b(getResources().getColor(R.color.s_menu_text));
                openItem.a(NetworkUtil.dpToPx(MyCollectionActivity.this, 6.0F));
                openItem.d(NetworkUtil.dpToPx(MyCollectionActivity.this, 100.0F));
                menu.a(openItem);
            }
        };
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new com.a.a.f.a_2() {
            @Override
            public boolean a(int position, com.a.a.a_2 menu, int index) {
                // Only menu index 0 acts, and only when the position indexes the current tab's
                // list; the position is kept in selectedPosition because the delete result arrives
                // later in a callback.
                if (index == 0) {
                    if (collectionType == 1) {
                        //取消收藏知识
                        if (knowledges != null && position != -1 &&
                                position <= knowledges.size() - 1) {
                            selectedPosition = position;
                            deleteKnowledge();
                        }
                    } else {
                        //取消收藏服务
                        if (services != null && position != -1 &&
                                position <= services.size() - 1) {
                            selectedPosition = position;
                            deleteService();
                        }
                    }
                }
                return false;
            }
        });
        swipeListView.setSwipeDirection(1);
    }


    /**
     * 删除知识
     */
    private void deleteKnowledge() {
        // The item is looked up now, at click time, and its id is sent; the callback below must
        // check the position again.
        if (selectedPosition != -1) {
            Knowledge knowledge = knowledges.get(selectedPosition);
            new CollectionDeleteRequest(this, knowledge.getId(), 2,
                    collectionType, new CollectionDeleteRequest.DeleteCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Only code 10000 counts as success. The position is checked again because the
                    // list may have been reloaded or shortened while the request was running, and
                    // the empty view appears once the last row is removed. selectedPosition is
                    // reset to -1 whatever the result.
                    if (result != null && result.code == 10000) {
                        if (selectedPosition != -1 && knowledges != null
                                && selectedPosition <= knowledges.size() - 1) {
                            knowledges.remove(selectedPosition);
                            knowledgeAdapter.notifyDataSetChanged();
                            if (knowledges.isEmpty()) {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    selectedPosition = -1;
                }
            }).execute();
        }
    }

    /**
     * 删除服务
     */
    private void deleteService() {
        if (selectedPosition != -1) {
            // Service packs are sent by their service pack id rather than a plain id.
            Service service = services.get(selectedPosition);
            new CollectionDeleteRequest(this, service.getServicePackId(), 2,
                    collectionType, new CollectionDeleteRequest.DeleteCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Same success and range rules as deleteKnowledge, applied to the service list
                    // and adapter.
                    if (result != null && result.code == 10000) {
                        if (selectedPosition != -1 && services != null
                                && selectedPosition <= services.size() - 1) {
                            services.remove(selectedPosition);
                            serviceAdapter.notifyDataSetChanged();
                            if (services.isEmpty()) {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    selectedPosition = -1;
                }
            }).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10005 matters here, whatever the request code; it reloads page 1 of the
        // current tab without the dialog and passes 10015 back to the activity that started this
        // one.
        if (resultCode == 10005) {
            //需要刷新知识列表
            loadPage(10022, false);
            setResult(10015);
        }
    }

    /**
     * 加载失败
     */
    private void showLoadFailure() {
        setStatusLayoutVisible(true);
        showStatus(2);
    }
}

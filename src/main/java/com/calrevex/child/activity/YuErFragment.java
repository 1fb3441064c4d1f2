/*
 * Shows a paged list of knowledge articles under a header built from page configs, loading pages
 * from the server when the network is up and from KnowledgeCache otherwise. A first load or full
 * refresh resets pageIndex to 1 and reloads the header, while pulling for more moves to the next
 * page. Both loaders put the page into fetchedKnowledge, and applyKnowledgeList merges it into
 * knowledgeList; pages from the network are also written back to the cache. The header draws
 * cached configs first, then fetches, filters and saves fresh ones. Tapping an article opens
 * HealthKnowledgeWebActivity with request code 3, and its result updates that item's collect and
 * praise counts.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.KnowledgeAdapter;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.KnowledgeBodyParam;
import com.calrevex.child.bean.KnowledgeForWeb;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.CacheManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.GuideConfigManager;
import com.calrevex.child.util.KnowledgeCache;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.widget.NormalSchoolOneGroup;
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

public class YuErFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Filled by YuErFragment$$ViewBinder during ButterKnife.bind and set back to null on unbind,
     * which is why the load callbacks check it before completing the refresh.
     */
    @Bind(R.id.f_health_service_lv)
    PullToRefreshListView pullToRefreshListView;
    private KnowledgeAdapter knowledgeAdapter;
    private List<Knowledge> knowledgeList;
    /**
     * Latest page handed from a loader to applyKnowledgeList; null or empty means the load found
     * nothing.
     */
    private List<Knowledge> fetchedKnowledge;
    /**
     * One-based page number shared by the network request, the cache lookup and
     * applyKnowledgeList, which replaces rather than appends only when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Toast text for a load that returns nothing: the no-data text for page 1 and the no-more-data
     * text for later pages.
     */
    private String emptyMessage;
    /**
     * Created on the first network load and reused for every later one.
     */
    private JsonCallback knowledgeCallback;
    private Context context;
    LinearLayout headContainer;
    /**
     * Header configs, replaced either by the cached copy or by the filtered server list, and
     * handed whole to each header group.
     */
    private List<MyPageConfig> pageConfigs;
    private JsonCallback headConfigCallback;
    /**
     * Index into knowledgeList of the last tapped article, or -1 before any tap; onActivityResult
     * writes the returned counts back to this item.
     */
    private int clickedPosition = -1;
    private ListView listView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for createHeaderView, reloadHeader and the config tasks, which inflate views and
        // start work with it.
        this.context = context;
    }

    @Override
    public void scrollToTop() {
        // listView stays null until onCreateView has run, so calls made earlier do nothing;
        // otherwise it animates to the first row over 200 ms.
        if (listView != null) {
            listView.smoothScrollToPositionFromTop(0, 0, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_health, container, false);
        // Must come before the next line, because binding is what sets pullToRefreshListView.
        ButterKnife.bind(this, root);
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added before setAdapter, since ListView on older Android versions rejects
        // headers added after the adapter is set.
        View headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        knowledgeAdapter = new KnowledgeAdapter(getActivity(), knowledgeList);
        listView.setAdapter(knowledgeAdapter);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 reloads from page 1 and type 2 loads the next page; any other type starts
                // no request.
                int type = pullToRefreshListView.getRefreshType();
                if (type == 1) {
                    requestKnowledge(10022, false);
                } else if (type == 2) {
                    requestKnowledge(10021, false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (knowledgeList == null || knowledgeList.size() == 0 || position == 0) {
                    return;
                }
                // Rows are offset by the header, so tapping row 3 opens knowledgeList index 2.
                Knowledge knowledge = knowledgeList.get(position - 1);
                clickedPosition = position - 1;
                if (knowledge == null) {
                    return;
                }
                // Only items with reqType 1 open the article page; taps on other items do nothing
                // beyond recording the position.
                if (knowledge.getReqType() != 1) {
                    return;
                }
                // A non-empty url is passed through PhoneUtils.formatUrl, while the docUrl
                // fallback is used as is.
                String u = knowledge.getUrl();
                if (TextUtils.isEmpty(u)) {
                    u = knowledge.getDocUrl();
                } else {
                    u = PhoneUtils.formatUrl(u);
                }
                KnowledgeForWeb k = new KnowledgeForWeb();
                k.id = knowledge.getId();
                k.title = knowledge.getTitle();
                k.image = knowledge.getImage();
                k.isCollected = knowledge.getIsCollected();
                k.url = u;
                k.readNum = knowledge.getReadNum();
                k.collectNum = knowledge.getCollectNum();
                k.praiseNum = knowledge.getPraiseNum();
                k.author = knowledge.getAuthor();
                // The read count is raised locally before the page opens, starting at 1 when it
                // was null, and the adapter refresh shows the new count at once.
                if (knowledge.getReadNum() == null) {
                    knowledge.setReadNum(1l);
                } else {
                    knowledge.setReadNum(knowledge.getReadNum() + 1);
                }
                knowledgeAdapter.setData(knowledgeList);
                Intent it = new Intent(context, HealthKnowledgeWebActivity.class);
                it.putExtra("Knowledge", k);
                // Request code 3 is the only code that onActivityResult handles.
                startActivityForResult(it, 3);
            }
        });
        // The initial load counts as a full refresh, so it also loads the header.
        requestKnowledge(10022, true);
        showGuide();
    }

    /**
     * Stores the guide for page p_heal_10 for the current child, user and org type in the
     * inherited guideConfig, and reports whether one was found.
     */
    @Override
    protected boolean hasLocalData() {
        guideConfig = GuideConfigManager.getInstance().getGuide("p_heal_10", AppConfig.childId, AppConfig.userId, AppConfig.orgType);
        return guideConfig != null;
    }

    /**
     * 10022 means a full refresh and anything else means the next page. pageIndex changes before
     * the request, and a failed load-more steps it back.
     */
    private void requestKnowledge(int msg, boolean isFirstLoad) {
        if (msg == 10022) {
            pageIndex = 1;
            emptyMessage = getString(R.string.no_data);
            // Only a full refresh reloads the header.
            reloadHeader();
        } else {
            pageIndex++;
            emptyMessage = getString(R.string.no_more_data);
        }
        boolean isOk = NetworkUtil.isNetworkAvailable(getActivity());
        if (!isOk) {
            // Offline, the same pageIndex is read from KnowledgeCache instead of the server.
            requestKnowledgeFromDb(isFirstLoad);
        } else {
            requestKnowledgeFromNet(isFirstLoad);
        }
    }

    private void requestKnowledgeFromNet(boolean loadCache) {
        if (knowledgeCallback == null) {
            // Because the callback is built only once, both of its flags keep the loadCache value
            // from the first call.
            knowledgeCallback =
                    new JsonCallback(getActivity(), loadCache, loadCache) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            super.onSuccess(s, call, response);
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                            // An empty body is ignored.
                            if (!TextUtils.isEmpty(s)) {
                                parseKnowledgeResponse(s);
                            }
                        }

                        @Override
                        public void onError(String s, Exception e) {
                            super.onError(s, e);
                            // Example: after page 3, a load-more raises pageIndex to 4; a failure
                            // here brings it back to 3, while a failed page-1 load leaves it at 1.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }
                    };
        }
        // The body always asks for every category, with ids 0 and the all_type label, sort order 1
        // and the requested page; with no user id it sends "0".
        KnowledgeBodyParam p = new KnowledgeBodyParam();
        p.page = pageIndex;
        p.userid = TextUtils.isEmpty(AppConfig.userId) ? "0" : AppConfig.userId;
        p.cateId = 0l;
        p.cateName = getResources().getString(R.string.all_type);
        p.subCateId = 0l;
        p.subCateName = getResources().getString(R.string.all_type);
        p.order = 1;
        new HttpRequest().post(getActivity(),
                "knowledge/client/getKnowledgeTitleList.do", p, knowledgeCallback);
    }

    private void requestKnowledgeFromDb(boolean showLoading) {
        new AsyncLoadTask(getActivity(), showLoading, false) {
            @Override
            protected ApiResult doInBackground(Object[] params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((ApiResult) result);
            }

            protected ApiResult runInBackground(Object... params) {
                // Runs off the main thread and hands its page over through the shared field,
                // returning an empty ApiResult so that onResult gets a non-null value.
                fetchedKnowledge = KnowledgeCache.getInstance().getPage(pageIndex);
                return new ApiResult();
            }

            @Override
            protected void onResult(ApiResult result) {
                super.onResult(result);
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
                // true marks the page as coming from the cache, so it is not written back.
                applyKnowledgeList(true);
            }
        }.execute();
    }

    /**
     * Merges fetchedKnowledge into knowledgeList for the current pageIndex; isFromDb decides
     * whether a non-empty page is also saved to KnowledgeCache.
     */
    private void applyKnowledgeList(boolean isFromDb) {
        if (fetchedKnowledge != null && !fetchedKnowledge.isEmpty()) {
            if (knowledgeList == null) {
                knowledgeList = new ArrayList<>();
            }
            // Page 1 replaces the list and later pages append, so loading pages 1 and 2 with 10
            // items each leaves 20 items.
            if (pageIndex == 1) {
                knowledgeList.clear();
            }
            knowledgeList.addAll(fetchedKnowledge);
            // The adapter receives the same list instance that was modified.
            knowledgeAdapter.setData(knowledgeList);
            if (!isFromDb) {
                // cache the freshly loaded page for offline use
                new AsyncLoadTask(getActivity(), false, false) {
                    @Override
                    protected ApiResult doInBackground(Object[] params) {
                        return runInBackground(params);
                    }

                    protected ApiResult runInBackground(Object... params) {
                        try {
                            // Clearing before saving page 1 keeps the cache from mixing a new
                            // first page with older pages.
                            if (pageIndex == 1) {
                                KnowledgeCache.getInstance().clear();
                            }
                            KnowledgeCache.getInstance().save(fetchedKnowledge);
                        } catch (Exception e) {
                            LogUtil.error(e);
                        }
                        return null;
                    }
                }.execute();
            }
        } else {
            if (!TextUtils.isEmpty(emptyMessage)) {
                ToastUtil.show(getActivity(), emptyMessage);
            }
            // An empty first page empties the visible list; an empty later page only shows the
            // toast.
            if (pageIndex == 1 && knowledgeList != null) {
                knowledgeList.clear();
                knowledgeAdapter.setData(knowledgeList);
            }
        }
    }

    /**
     * Parses a server page and applies it only when the parsed code is 10000 and data is present;
     * otherwise the list is left unchanged.
     */
    private void parseKnowledgeResponse(Object s) {
        try {
            ApiResult apiResult = ResponseParser.parse(s);
            if (apiResult == null || apiResult.code != 10000) {
                return;
            }
            if (apiResult.data == null) {
                return;
            }
            JSONObject result = (JSONObject) apiResult.data;
            // getString throws when "list" is missing; the catch below logs it and the list is
            // left unchanged.
            String knowledgeStr = result.getString("list");
            if (TextUtils.isEmpty(knowledgeStr)) {
                fetchedKnowledge = null;
            } else {
                Gson gson = new Gson();
                // Gson needs the TypeToken to keep the element type List<Knowledge>.
                fetchedKnowledge =
                        gson.fromJson(knowledgeStr, new TypeToken<List<Knowledge>>() {
                        }.getType());
            }
            applyKnowledgeList(false);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Inflates the header without a parent, keeps its group container in headContainer, and makes
     * the knowledge entry clickable through onClick.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.v_yuer_head, null);

        headContainer = (LinearLayout) headerView.findViewById(R.id.v_yu_er_vg_head);

        headerView.findViewById(R.id.v_yu_er_head_vg_health_knowledge).setOnClickListener(this);
        ImageView ivKonwledge = (ImageView) headerView.findViewById(R.id.v_yu_er_head_vg_health_knowledge_iv);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is replaced on the next line.
        LinearLayout.LayoutParams lp_ivKnowledge = new LinearLayout.LayoutParams(-1, -2);
        // Height is 2/15 of the x value from getScreenSize, so 1080 gives 144 px.
        lp_ivKnowledge.height = NetworkUtil.getScreenSize(context).x * 2 / 15;
        ivKonwledge.setLayoutParams(lp_ivKnowledge);

        return headerView;
    }

    /**
     * Draws cached configs first, then, only when online, fetches fresh ones that redraw the
     * header again.
     */
    public void reloadHeader() {
        loadCachedPageConfig();
        boolean isOk = NetworkUtil.isNetworkAvailable(context);
        if (isOk) {
            fetchPageConfig();
        }
    }

    // NewHomeActivity redraws the home tab through this after a user switch.
    public void showInfo() {
        reloadHeader();
    }

    private void renderHeaderGroups() {
        // Before the header exists headContainer is null and nothing is drawn.
        if (headContainer != null) {
            if (headContainer.getChildCount() != 0) {
                headContainer.removeAllViews();
            }
            // Builds exactly three groups, indexed 0 to 2, each given the full config list after
            // the old groups are removed.
            for (int i = 0; i <= 2; ++i) {
                NormalSchoolOneGroup normalSchoolOneGroup = new NormalSchoolOneGroup(context, i);
                normalSchoolOneGroup.setConfigs(pageConfigs);
                headContainer.addView(normalSchoolOneGroup);
            }
        }
    }

    /**
     * Reads the cached p_heal_10 configs off the main thread into pageConfigs, then redraws the
     * header.
     */
    private void loadCachedPageConfig() {
        new AsyncLoadTask(context, false, false) {
            @Override
            protected ApiResult doInBackground(Object[] params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((ApiResult) result);
            }

            protected ApiResult runInBackground(Object... params) {
                pageConfigs = CacheManager.getInstance().getConfigs("p_heal_10");
                return null;
            }

            @Override
            protected void onResult(ApiResult result) {
                renderHeaderGroups();
            }
        }.execute();
    }

    private void fetchPageConfig() {
        // Built once with the application context and reused on each fetch.
        if (headConfigCallback == null) {
            headConfigCallback =
                    new JsonCallback(MyApplication.getInstance(), false, false) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            super.onSuccess(s, call, response);
                            ApiResult apiResult = ResponseParser.parse(s);
                            if (apiResult == null) {
                                return;
                            }
                            // Only code 10000 with non-null data reaches parsePageConfigResponse.
                            if (apiResult.code != 10000) {
                                return;
                            }
                            if (apiResult.data == null) {
                                return;
                            }
                            parsePageConfigResponse(apiResult.data);
                        }
                    };
        }
        Map paramMap = new HashMap<>(6);
        paramMap.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        paramMap.put("kindId",
                TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
        paramMap.put("pageId", "p_heal_10");
        paramMap.put("orgType", AppConfig.orgType);
        paramMap.put("version", NetworkUtil.getVersionName(MyApplication.getInstance()));
        // Sends back the querytime saved from the previous response.
        paramMap.put("queryTime", PrefsUtil.get("home_head_queryTime"));
        new HttpRequest().post(MyApplication.getInstance(),
                "page/client/getFirstPageConfig.do", paramMap, headConfigCallback);
    }

    /**
     * Stores the server querytime, rebuilds pageConfigs from the "list" field, redraws the header
     * and replaces the p_heal_10 cache entries with the new list.
     */
    private void parsePageConfigResponse(Object data) {
        try {
            JSONObject result = (JSONObject) data;
            // Saved before the list is parsed, so it is updated even when "list" is empty; a
            // missing querytime throws and nothing is updated.
            long queryTime = result.getLong("querytime");
            PrefsUtil.put("home_head_queryTime", queryTime);
            String configStr = result.getString("list");
            List<MyPageConfig> list = null;
            if (!TextUtils.isEmpty(configStr)) {
                Gson gson = new Gson();
                list = gson.fromJson(configStr,
                        new TypeToken<List<MyPageConfig>>() {
                        }.getType());
            }
            // The existing list is cleared rather than replaced, so an empty or absent server list
            // leaves the header with no configs.
            if (pageConfigs != null) {
                pageConfigs.clear();
            } else {
                pageConfigs = new ArrayList<>();
            }
            if (list != null) {
                MyPageConfig config;
                for (int i = 0; i < list.size(); ++i) {
                    config = list.get(i);
                    // A null status counts as 0; for example, configs with (posGroup "a", status
                    // null), (posGroup "a", status 1) and (posGroup empty, status 0) keep only the
                    // first.
                    if (config.getStatus() == null) {
                        config.setStatus(0l);
                    }
                    if (!TextUtils.isEmpty(config.getPosGroup())
                            && config.getStatus() == 0) {
                        pageConfigs.add(config);
                    }
                }
            }
            renderHeaderGroups();
            // The list object that was just drawn is passed to execute and cast back to ArrayList
            // for saving; the old entries are deleted first so that repeated saves do not add up.
            new AsyncLoadTask(context, false, false) {
                @Override
                protected ApiResult doInBackground(Object[] params) {
                    return runInBackground(params);
                }

                protected ApiResult runInBackground(Object... params) {
                    try {
                        CacheManager.getInstance().deleteConfigs("p_heal_10");
                        CacheManager.getInstance().saveConfigs((ArrayList<MyPageConfig>) params[0]);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                    return null;
                }
            }.execute(pageConfigs);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                // Only result code 10005 with a non-null Intent updates the tapped item.
                if (resultCode == 10005) {
                    if (data == null) {
                        return;
                    }
                    if (knowledgeList == null) {
                        return;
                    }
                    // Skips when no item has been tapped or when the list has shrunk below the
                    // recorded index since the tap.
                    if (clickedPosition >= knowledgeList.size() || clickedPosition == -1) {
                        return;
                    }
                    Knowledge knowledge = knowledgeList.get(clickedPosition);
                    // Null counts become 0 so that the getLongExtra defaults and the arithmetic
                    // below do not unbox null.
                    if (knowledge.getIsCollected() == null) {
                        knowledge.setIsCollected(0l);
                    }
                    if (knowledge.getCollectNum() == null) {
                        knowledge.setCollectNum(0l);
                    }
                    if (knowledge.getPraiseNum() == null) {
                        knowledge.setPraiseNum(0l);
                    }
                    // The praise count takes the "shareNum" extra, keeping the old value when it
                    // is absent.
                    knowledge.setPraiseNum(data.getLongExtra("shareNum", knowledge.getPraiseNum()));
                    long isCollected = data.getLongExtra("isCollected", knowledge.getIsCollected());
                    // Example: an item that was collected with collectNum 5 and comes back
                    // uncollected drops to 4, and one that was not collected and comes back
                    // collected rises to 6; an unchanged state leaves the count alone.
                    if (knowledge.getIsCollected() == 1) {
                        if (isCollected != 1) {
                            knowledge.setCollectNum(knowledge.getCollectNum() - 1);
                        }
                    } else {
                        if (isCollected == 1) {
                            knowledge.setCollectNum(knowledge.getCollectNum() + 1);
                        }
                    }
                    knowledge.setIsCollected(isCollected);
                    knowledgeList.set(clickedPosition, knowledge);
                    knowledgeAdapter.setData(knowledgeList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets pullToRefreshListView back to null, so callbacks that arrive later skip
        // it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The knowledge entry in the header opens HealthKnowledgeActivity; other ids are
            // ignored.
            case R.id.v_yu_er_head_vg_health_knowledge:
                getActivity().startActivity(
                        new Intent(getActivity(), HealthKnowledgeActivity.class));
                break;
            default:
                break;
        }
    }

}

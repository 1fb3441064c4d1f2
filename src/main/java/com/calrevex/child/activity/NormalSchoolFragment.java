/*
 * Drives the home tab for a regular kindergarten. It is a ListView with one header that holds the
 * child profile, a pull-to-refresh layout, three groups of entry icons and a stack of info cards.
 * Entry configs come first from a local cache keyed by the static pageId, then from the network,
 * where they are filtered, rendered and written back to the cache; info cards come only from the
 * network. bindHeaderInfo must run before any config loading because it picks pageId from the
 * child's status. Card taps open a web page or a native screen resolved from the card's URL. The
 * school switcher posts a child switch and, on success, saves the new login and notifies the host
 * activity.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.InfoCardAdapter;
import com.calrevex.child.bean.InfoCard;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.bean.SystemInfo;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.listener.ActivityEventListener;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.GuideConfigManager;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.CacheManager;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ResultManager;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.ChildPickerDialog;
import com.calrevex.child.widget.HomeCardView;
import com.calrevex.child.widget.NormalSchoolOneGroup;
import com.calrevex.child.widget.RefreshHeaderView;
import com.calrevex.child.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 家园 普通幼儿园模式首页
 */
public class NormalSchoolFragment extends BaseFragment {
    /**
     * Shared by every instance because it is static. bindHeaderInfo switches it between the two
     * page ids by child status, and cache reads, cache writes and the config request all use
     * whichever value was set last.
     */
    private static String pageId = "p_heal_20";

    /**
     * Saved in onAttach and used for inflating, intents, requests and toasts; it is null before
     * attach.
     */
    private Context context;

    /**
     * This field and the header fields below are assigned in createHeaderView, which runs from
     * onViewCreated, so they are null until then; renderGroups and renderInfoCards check for that.
     */
    LinearLayout contentLayout;
    LinearLayout cardLayout;
    RoundedImageView avatarView;
    TextView nameView;
    TextView statusView;
    TextView classNameView;
    TextView schoolNameView;
    LinearLayout changeSchoolView;
    FrameLayout infoCardFrame;

    SmoothRefreshLayout refreshLayout;
    /**
     * ButterKnife binds it in onCreateView, and unbind sets it back to null in onDestroyView,
     * which is why scrollToTop checks it.
     */
    @Bind(R.id.f_school_vg_content_lv)
    ListView mListView;
    private InfoCardAdapter adapter;

    private DisplayImageOptions displayOptions;

    private JsonCallback pageConfigCallback;
    /**
     * The cache query in loadPageConfigs replaces this list wholesale, while
     * handlePageConfigResponse clears and refills it in place; every rendered group is given this
     * list.
     */
    private List<MyPageConfig> pageConfigs;

    private JsonCallback homeInfoCallback;
    /**
     * Null until the first home-info response, and null again whenever a response's list is empty.
     */
    private List<InfoCard> infoCards;

    private JsonCallback switchCallback;

    /**
     * Set when the pull-to-refresh listener fires and cleared in the page-config callback's
     * onAfter; while it is true, an idle scroll does not call f on refreshLayout.
     */
    private boolean refreshing = false;
    /**
     * -1 marks that the card frame's first window Y has not been recorded yet. It is captured on
     * the first scroll state change and is not reassigned after that.
     */
    private int initialY = -1;
    private int lastScrollY;
    private int settledY;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void scrollToTop() {
        if (mListView != null) {                             //滚动，显示第一条的上边，滚动时长200
            mListView.smoothScrollToPositionFromTop(0, 0, 200);
            // The groups are rebuilt as soon as the smooth scroll starts, not when it ends.
            renderGroups();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.f_normal_school_page, container, false);
        // Binding must come before the listener is set, since it fills mListView.
        ButterKnife.bind(this, contentView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
// 查看 card的 位置
                int[] noticeLocation = new int[2];
                // Reads the window Y of the card frame inside the list header; comparing readings
                // across scroll states shows whether the list content moved.
                infoCardFrame.getLocationInWindow(noticeLocation);

                // The first reading becomes the baseline position of the frame.
                if (initialY == -1) {
                    initialY = noticeLocation[1];
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    lastScrollY = noticeLocation[1];
                }

                // A fling stores 0, so the idle check below fails unless the baseline Y is itself
                // 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    lastScrollY = 0;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    settledY = noticeLocation[1];

                    // True only when a touch scroll ended where it began and also at the baseline.
                    // For example, baseline 300, touch at 300 and idle at 300 calls f, while idle
                    // at 120 after a real scroll rebuilds the groups instead. An idle with no
                    // touch scroll just before it compares against the last stored lastScrollY.
                    if (initialY == lastScrollY && initialY == settledY && !refreshing) {
                        refreshLayout.f();
                    } else {
                        renderGroups();
                    }
                }
            }
        });

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is built here, after ButterKnife has filled mListView, because
        // createHeaderView hands mListView to the refresh layout.
        View headerView = createHeaderView();
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }

        // The adapter gets whatever infoCards reference is held now. Later responses assign a new
        // list and draw the cards into cardLayout in the header instead.
        adapter = new InfoCardAdapter(getActivity(), infoCards, cardClickListener, cardDetailListener);
        mListView.setAdapter(adapter);

        // changeSchoolView exists only once createHeaderView has run above.
        changeSchoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChildPicker();
            }
        });

        reloadAll();
        LogUtil.debug("showInfo()");
    }

    @Override
    protected boolean loadCache() {
        pageCache = GuideConfigManager.getInstance().find(pageId, AppConfig.childId, AppConfig.userId, AppConfig.orgType);
        return pageCache != null;
    }
// 点击 卡片跳转 1 标题 2 详情
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The card comes from the tapped view's tag; a view with no tag gives null, which
            // handleCardClick ignores.
            InfoCard infoCard = (InfoCard) view.getTag();
            handleCardClick(infoCard, 1);
        }
    };

    private View.OnClickListener cardDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InfoCard infoCard = (InfoCard) view.getTag();
            handleCardClick(infoCard, 2);
        }
    };

    @SuppressWarnings("unchecked")
    private void handleCardClick(InfoCard infoCard, int from) {
        if (infoCard == null) {
            return;
        }

        int type;
        String url;
        if (from == 1) {
            type = infoCard.titleReqType;
            url = infoCard.titleUrl;
        } else {
            type = infoCard.contentReqType;
            url = infoCard.contentUrl;
        }
        if (type == 0 || TextUtils.isEmpty(url)) {
            // just style, no response
            return;
        }

        if (type == 1) {
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("title", infoCard.cardTitle).putExtra("url", url);
            startActivity(intent);
        } else { // 跳原生
            // An empty name means the URL maps to no screen, so nothing is started.
            String name = ActivityRouter.resolveClassName(url);
            if (TextUtils.isEmpty(name)) {
                return;
            }

            Intent intent = new Intent();
            intent.setClassName(context, name);
            intent.putExtra("title", infoCard.cardTitle);

            // Each branch adds only the extras its target reads; a class that matches none of them
            // still starts, carrying only the title.
            if (LeaderInfoDetailActivity.class.getName().equals(name)) {
                intent.putExtra("arg_id", String.valueOf(infoCard.detailId));
            } else if (from != 1 && RecipeActivity.class.getName().equals(name)) {
                intent.putExtra("date", DateUtil.convertDate(infoCard.createTime));
            } else if (LeaveDetailActivity.class.getName().equals(name)) {
                intent.putExtra("leaveRecordId", infoCard.detailId);
            } else if (ExaminationWebActivity.class.getName().equals(name)
                    || PhysicalTestWebActivity.class.getName().equals(name)) {
                // Only a detail tap with a non-empty detailParam sets a url. The JSON's url field
                // gets the session token appended, so {"url":"a?x=1"} becomes a?x=1&token=
                // followed by the stored session value. If parsing fails, the error is logged and
                // the screen still starts without a url.
                if (from != 1 && !TextUtils.isEmpty(infoCard.detailParam)) {
                    try {
                        JSONObject object = new JSONObject(infoCard.detailParam);
                        url = object.getString("url") + "&token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY);
                        intent.putExtra("url", url);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            } else if (AbsenceTipsActivity.class.getName().equals(name)) {
                intent.putExtra("param", infoCard.detailParam);
                intent.putExtra("status", infoCard.cardStatus);
            } else if (SystemInfoDetailActivity.class.getName().equals(name)) {
                // detailParam must be JSON with msgId, pushTitle and date, and msgId goes through
                // Long.valueOf, so a non-numeric id throws. Any failure is logged, and the intent
                // still starts without the info and type extras.
                try {
                    JSONObject object =  new JSONObject(infoCard.detailParam);
                    SystemInfo systemInfo = new SystemInfo();
                    systemInfo.id = Long.valueOf(object.getString("msgId"));
                    systemInfo.content = object.getString("pushTitle");
                    // The item is handed over marked unread.
                    systemInfo.isRead = 0;
                    systemInfo.createTime = DateUtil.convertDate(object.getString("date"));
                    intent.putExtra("info", systemInfo);
                    intent.putExtra("type", 1);
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
            startActivity(intent);
        }
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 10016 is matched in onActivityResult, which rebinds the header when the
            // result code is also 10016.
            startActivityForResult(new Intent(context, BabyInfoActivity.class), 10016);
        }
    };

    private View createHeaderView() {
        // initialize header views
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because it becomes a ListView header view.
        View controller = inflater.inflate(R.layout.f_normal_school_page_main, null);
        contentLayout = (LinearLayout) controller.findViewById(R.id.f_school_vg_content);
        cardLayout = (LinearLayout) controller.findViewById(R.id.f_school_vg_card);
        avatarView = (RoundedImageView) controller.findViewById(R.id.f_school_iv_header);
        avatarView.setOnClickListener(headerClickListener);
        nameView = (TextView) controller.findViewById(R.id.f_school_tv_name);
        statusView = (TextView) controller.findViewById(R.id.f_school_tv_status);
        classNameView = (TextView) controller.findViewById(R.id.f_school_tv_class_name);
        schoolNameView = (TextView) controller.findViewById(R.id.f_school_tv_school_name);
        changeSchoolView = (LinearLayout) controller.findViewById(R.id.f_school_vg_change);
        infoCardFrame = (FrameLayout) controller.findViewById(R.id.f_school_page_vg_info_card);

        // The refresh layout lives inside the header and takes the list as its scroll target, so
        // mListView must already be bound when this runs.
        refreshLayout = (SmoothRefreshLayout) controller.findViewById(R.id.f_school_refreshLayout);
        RefreshHeaderView header = new RefreshHeaderView(getActivity(), 0);
        refreshLayout.setHeaderView(header);
        refreshLayout.setScrollTargetView(mListView);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setDisableLoadMore(false);  // 不禁止加载更多内容
        // The listener's a callback marks refreshing and re-requests both the configs and the info
        // cards; only the config callback's onAfter clears refreshing again.
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.d_2() {
            @Override
            public void a(boolean p1) {
                refreshing = true;
                requestPageConfig();  // 请求主页的网络配置
                requestHomeInfo();    // 请求主页 信息
            }
        });
        return controller;
    }

    /**
     * Order matters: bindHeaderInfo sets pageId before the cache load and the config request read
     * it. Cached configs render first; the network config is skipped when offline, while home info
     * is requested either way.
     */
    public void reloadAll() {
        bindHeaderInfo();
        loadPageConfigs();  // 加载 主页面的本地配置

        if (NetworkUtil.isNetworkAvailable(context)) {
            // 请求配配置
            requestPageConfig();
        }
        // 请求首页信息
        requestHomeInfo();
    }

    // NewHomeActivity redraws the school tab through this after a user switch or a child change.
    public void showInfo() {
        reloadAll();
    }

    /**
     * Picks the default avatar by comparing the localized male string with AppConfig.sex, so any
     * other value, null included, gets the female default.
     */
    private void bindHeaderInfo() {
        if (getString(R.string.male).equals(AppConfig.sex)) {
            displayOptions = ImageOptions.createOptions(R.drawable.male_default);
        } else {
            displayOptions = ImageOptions.createOptions(R.drawable.female_default);
        }
        ImageOptions.imageLoader.displayImage(AppConfig.childAvatar, avatarView, displayOptions);
        nameView.setText(AppConfig.childName);
        schoolNameView.setText(AppConfig.schoolName);
        classNameView.setText(AppConfig.className);

        // Status 0 uses page p_heal_20 and hides the badge, and every other status uses p_heal_30
        // and shows it. Only 2 and 3 set a text, so any other non-zero status keeps whatever text
        // the view already had.
        if (AppConfig.childStatus == 0) {
            pageId = "p_heal_20";
            statusView.setVisibility(View.GONE);
        } else {
            pageId = "p_heal_30";
            statusView.setVisibility(View.VISIBLE);

            if (AppConfig.childStatus == 2) {
                statusView.setText(R.string.already_leave);
            } else if (AppConfig.childStatus == 3) {
                statusView.setText(R.string.already_graduate);
            }
        }
        refreshView();
    }

    //启动 渲染  一般幼儿园 首页(家园合一本)
    private void renderGroups() {
        // Skipped while the header has not been built.
        if (contentLayout != null) {
            if (contentLayout.getChildCount() != 0) {
                contentLayout.removeAllViews();
            }

            // Rebuilds from scratch: three groups with indexes 0, 1 and 2, each given the same
            // pageConfigs list and bind callback. pageConfigs can still be null if no load has
            // finished.
            for (int i = 0; i <= 2; i++) {
                NormalSchoolOneGroup group = new NormalSchoolOneGroup(context, i);
                group.setConfigs(pageConfigs);
                group.setBindClickListener(bindClickListener);
                contentLayout.addView(group);
            }
        }
    }

    private void loadPageConfigs() {
        new AsyncLoadTask(context, false, false) {

            @Override
            protected ApiResult doInBackground(Object... params) {
                // Replaces the field with the cached rows for the current pageId; onPostExecute
                // ignores the null result and just renders.
                pageConfigs = CacheManager.getInstance().queryByPage(pageId);
                return null;
            }
            // 渲染
            @Override
            protected void onPostExecute(ApiResult result) {
                renderGroups();
            }
        }.execute();
    }

    @SuppressWarnings("unchecked")// 读取网络 主页 配置信息
    private void requestPageConfig() {
        // Created once and reused by every later request.
        if (pageConfigCallback == null) {
            pageConfigCallback = new JsonCallback(MyApplication.getInstance(), false, false) {

                @Override
                public void onSuccess(String response, okhttp3.Call call, Response resp) {
                	    //在回调中处理解析
                    super.onSuccess(response, call, resp);
                    ApiResult apiResult = ResponseParser.parse(response); //将服务器返回的json 赋给 ApiResult 的不同变量
       					// Only code 10000 with non-null data is handled; any other reply leaves
       					// the current configs on screen.
       					if (apiResult != null && apiResult.code == 10000
							&& apiResult.data != null) {
							handlePageConfigResponse(apiResult.data); // 处理 主页 各个入口布局
				}
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }

                @Override
                public void onAfter(String request, Exception error) {
                    // refreshing is cleared here and not in onSuccess, so clearing it does not
                    // depend on the reply being accepted; e is also called on refreshLayout here.
                    super.onAfter(request, error);
                    if (refreshLayout != null) {
                        refreshLayout.e();
                    }
                    refreshing = false;
                }
            };
        }
//发送 请求 家园合一页面 配置上传数据
        Map params = new HashMap<>(6);
        // Empty child or kindergarten ids are sent as "0".
        params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        params.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
        params.put("pageId", pageId);
        params.put("orgType", AppConfig.orgType);
        params.put("version", NetworkUtil.getVersionName(MyApplication.getInstance()));
        // Sends the querytime saved from the last accepted reply, or the stored default before any
        // reply has been saved.
        params.put("queryTime", PrefsUtil.getLong("home_head_queryTime"));
        new HttpRequest().request(MyApplication.getInstance(), "page/client/getFirstPageConfig.do",
                params, pageConfigCallback); // 请求主页入口配置信息
    }

    @SuppressWarnings("all")
    private void handlePageConfigResponse(Object response) {
        try {
            JSONObject inputObj = (JSONObject) response;
            // Saved first, so the next request sends this time even if list parsing fails below.
            PrefsUtil.putLong("home_head_queryTime", inputObj.getLong("querytime"));
            String listJson = inputObj.getString("list");
            List<MyPageConfig> list = null;
            if (!TextUtils.isEmpty(listJson)) {
                Gson gson = new Gson();
                list = gson.fromJson(listJson, new TypeToken<List<MyPageConfig>>() {
                }.getType());
            }
            // The existing list is reused when there is one, otherwise a new one is created.
            if (pageConfigs != null) {
                pageConfigs.clear();
            } else {
                pageConfigs = new ArrayList<MyPageConfig>();
            }
            // 只保留有分组且状态为 0 的配置
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    MyPageConfig p = list.get(i);
                    // A missing status counts as 0. For example, {posGroup "A", status null} is
                    // kept, while {posGroup "A", status 1} and {posGroup "", status 0} are
                    // dropped.
                    if (p.getStatus() == null) {
                        p.setStatus(0L);
                    }
                    if (!TextUtils.isEmpty(p.getPosGroup()) && p.getStatus() == 0) {
                        pageConfigs.add(p);
                    }
                }
            }
            renderGroups();// 开始渲染 首页的图片 入口

            // 保存数据
            new AsyncLoadTask(context, false, false) {
                @Override
                protected ApiResult doInBackground(Object... params) {
                    // The old rows for pageId are deleted before the filtered list is inserted,
                    // and a failure in either step is only logged. params[0] is the pageConfigs
                    // list passed to execute, cast to ArrayList.
                    try {
                        // delete old data
                        CacheManager.getInstance().deleteByPage(pageId);
                        // insert new data
                        CacheManager.getInstance().insertAll((ArrayList<MyPageConfig>) params[0]);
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

    @SuppressWarnings("all") //请求主页 信息
    private void requestHomeInfo() {
        // Created once with the fragment's context and reused.
        if (homeInfoCallback == null) {
            homeInfoCallback = new JsonCallback(context, false, false) { //上下文
                @Override
                public void onSuccess(String response, okhttp3.Call call, Response resp) {
                    super.onSuccess(response, call, resp);
                    ApiResult apiResult = ResponseParser.parse(response);

                    // Only code 10000 with non-null data replaces the cards.
                    if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                        handleHomeInfoResponse(apiResult.data);
                    }
                }
            };
        }

        Map params = new HashMap<>(2);
        // Uses the classID and childID keys, unlike the config request.
        params.put("classID", AppConfig.classId);
        params.put("childID", AppConfig.childId);
        new HttpRequest().request(context, "card/client/getHomeInfo.do", params, homeInfoCallback);
    }

    private void handleHomeInfoResponse(Object response) {
        try {
            JSONObject data = (JSONObject) response;
            // A missing list field throws and leaves the current cards in place. An empty list
            // sets infoCards to null, so renderInfoCards leaves the card area empty.
            String listJson = data.getString("list");

            if (!TextUtils.isEmpty(listJson)) {
                Gson gson = new Gson();
                infoCards = gson.fromJson(listJson, new TypeToken<List<InfoCard>>() {
                }.getType());
            } else {
                infoCards = null;
            }
            renderInfoCards();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Old cards are always removed first, so an empty reply clears them. The first card is added
     * with default layout params, and each later card shares one params object with a 16dp top
     * margin converted to pixels.
     */
    private void renderInfoCards() {
        if (cardLayout != null) {
            if (cardLayout.getChildCount() != 0) {
                cardLayout.removeAllViews();
            }

            if (infoCards == null || infoCards.size() == 0) { // just no data, just header
                return;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, NetworkUtil.dpToPx(context, 16.0F), 0, 0);
            for (int i = 0; i < infoCards.size(); i++) {
                InfoCard infoCard = infoCards.get(i);
                HomeCardView infoCardView = new HomeCardView(context, infoCard, cardClickListener,
                        cardDetailListener);
                if (i == 0) {  //第一个子元素不需要 margin
                    cardLayout.addView(infoCardView);
                } else {
                    cardLayout.addView(infoCardView, params);
                }
            }
        }
    }

    //---------以下是切换孩子相关逻辑-------

    private ChildPickerDialog childPicker;
    /**
     * Request code 1 is not checked in onActivityResult; there, only result code 20008, from any
     * request, is forwarded to the host.
     */
    private NormalSchoolOneGroup.BindCallback bindClickListener = new NormalSchoolOneGroup.BindCallback() {
        @Override
        public void onBindTypeSelected() {
            startActivityForResult(new Intent(getActivity(), BindTypeSelectedActivity.class), 1);
        }
    };

    /**
     * A new dialog is built on every call and replaces the previous reference.
     */
    private void showChildPicker() {
        childPicker = new ChildPickerDialog(context, new ChildPickerDialog.OnChildSelectedListener() {
            @Override
            public void onChildSelected(long childId) {
                switchChild(childId);
            }
        });
        childPicker.show();
    }

    private void switchChild(long childId) {
        if (switchCallback == null) {
            switchCallback = new JsonCallback(context, true, false) {
                @Override
                public void onSuccess(String response, okhttp3.Call call, Response resp) {
                    super.onSuccess(response, call, resp);

                    // An empty body, a failed parse, code 10001 or null data each show the failure
                    // toast on changeSchoolView. Any other reply that has data goes on to
                    // handleSwitchResponse.
                    if (TextUtils.isEmpty(response)) {
                        ToastUtil.showOnView(changeSchoolView, R.string.change_fail);
                        return;
                    }
                    ApiResult apiResult = ResponseParser.parse(response);

                    if (apiResult == null || apiResult.code == 10001 || apiResult.data == null) {
                        ToastUtil.showOnView(changeSchoolView, R.string.change_fail);
                        return;
                    }

                    handleSwitchResponse(apiResult.data);
                }
            };
        }

        Map params = new HashMap<>(1);
        // The picked child's id is sent as usersConcernsId.
        params.put("usersConcernsId", childId);
        new HttpRequest().request(context, "login/client/userSwitch.do", params, switchCallback);
    }

    //切换 孩子信息 更新
    private void handleSwitchResponse(Object response) {
        // Reads the UserLogin field as JSON. If Gson yields null, reading userInfo throws, and the
        // catch shows the failure toast.
        try {
            JSONObject inputObj = (JSONObject) response;
            String userInfoJson = inputObj.getString("UserLogin");
            Gson gson = new Gson();
            UserLogin user = gson.fromJson(userInfoJson, UserLogin.class);

            if (user.userInfo == null) {
                ToastUtil.show(MyApplication.getInstance(), R.string.change_fail);
                return;
            }

            // The new login is saved before anything is notified, so later AppConfig reads see the
            // switched child.
            AppConfig.saveLogin(user);

            if (getActivity() instanceof NewHomeActivity) {
                ((NewHomeActivity) getActivity()).refreshChildInfo();
            }

            // On success the fragment does not reload itself. NetworkUtil and ResultManager are
            // notified, and the context receives onCallback(20010, 1) when it is an
            // ActivityEventListener.
            ToastUtil.show(MyApplication.getInstance(), R.string.change_success);
            NetworkUtil.onUserChanged(MyApplication.getInstance());
            ResultManager.getInstance().reset();

            if (context instanceof ActivityEventListener) {
				((ActivityEventListener) context).onCallback(20010, 1);
            }
        } catch (Exception e) {
            LogUtil.error(e);
            ToastUtil.show(context, R.string.change_fail);
        }
    }

    // 从绑定 幼儿园页面返回回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("resultCode======" + resultCode);
        // Result code 20008 is forwarded whatever the request code was. Otherwise, only the avatar
        // screen's 10016 pair rebinds the header, which also picks pageId again from the new
        // status.
        if (resultCode == 20008 && getActivity() != null && getActivity() instanceof ActivityEventListener) {
            ((ActivityEventListener) getActivity()).onCallback(20008, 1);
        } else if (requestCode == 10016 && resultCode == 10016) {
        	bindHeaderInfo();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears mListView through the binder; the header fields still hold their views.
		ButterKnife.unbind(this);
	}
}

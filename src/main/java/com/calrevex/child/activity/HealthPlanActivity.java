/*
 * Shows a child's health plans in a pull-to-refresh list, filled first from the local PlanCache
 * and then from the getHealthPlanList endpoint, paging forwards with datePage and backwards with
 * reversePage. When neither year nor plan type is filtered, each fetched page is written to the
 * cache and the list is rebuilt by re-reading it. With a filter, pages are merged into the
 * in-memory plans list only. Header tabs open a year popup and a type popup that reset paging and
 * request page one. Row clicks and the adapter's edit, history and add buttons store selectedPlan
 * and open a screen chosen by the plan's type, and onActivityResult reacts to returned result
 * codes by refreshing or deleting selectedPlan from the cache.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.HealthPlanAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.HealthPlan;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PlanCache;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.ExaminationTimePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;
import com.calrevex.child.widget.ChoiceListener;
import com.calrevex.child.widget.TimeChoseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * @ClassName HealthPlanActivity
 * @Description 健康计划列表页面
 */
public class HealthPlanActivity extends BaseActivity {
    /**
     * 计划列表
     **/
    private List<HealthPlan> plans;
    /**
     * Latest page decoded by parsePlans; it is kept in a field so the background cache tasks
     * started there can still read it after parsePlans returns.
     */
    private List<HealthPlan> newPlans;
    /**
     * Child id handed to the obesity history screen; network requests read AppConfig.childId
     * directly instead of this field.
     */
    private String childId;

    /**
     * 列表
     **/
    private PullToRefreshListView pullRefresh;
    /**
     * Inner ListView of pullRefresh; its position 0 is headerView, so item positions are one more
     * than indexes into plans.
     */
    private ListView listView;
    /**
     * Built while plans may still be null; loadPlans later replaces plans with a new list, so
     * setData is called after every change to hand the adapter the current list.
     */
    private HealthPlanAdapter adapter;

    /**
     * 列表头部
     **/
    private View headerView;
    /**
     * Empty-state view lives inside headerView, so it appears under the sort tabs when there are
     * no rows rather than replacing the whole list.
     */
    private View emptyView;

    /**
     * 排序弹窗遮罩布局
     **/
    private ViewGroup dimLayout;
    /**
     * 排序弹出窗口
     **/
    private ExaminationTimePopup timePopup;
    /**
     * Built once from typeOptions; the index the user picks becomes planType.
     */
    private ChoicePopup typePopup;
    /**
     * Filled the first time the type popup opens, from the healthplan config or a bundled resource
     * array.
     */
    private String[] typeOptions;

    /**
     * 年份
     **/
    private int year = 0;
    /**
     * 健康计划类型
     **/
    private int planType = 0;
    /**
     * 健康计划排序条件
     **/
    private TextView[] orderTexts = new TextView[2];
    /**
     * Index 0 belongs to the time tab and index 1 to the type tab, matching orderTexts and
     * orderLines; setOrderSelected loops over all three arrays with one index, so they must keep
     * the same length.
     */
    private ImageView[] orderIcons = new ImageView[2];
    /**
     * Underlines beneath each tab; both popups drop down below orderLines[0].
     */
    private View[] orderLines = new View[2];

    /**
     * 日期列表定位
     **/
    private int pendingSelection = -1;
    /**
     * 日期列表页码，从1开始
     **/
    private int datePage = 1;
    /**
     * 最远日期列表页码，从0开始
     **/
    private int reversePage = 0;
    /**
     * 计划列表请求页码
     **/
    private int requestPage = 1;
    /**
     * 日期列表类型
     **/
    private int dateType = 1;

    /**
     * Plan last touched in a row or row button; removePlan reads it when a later activity result
     * asks for deletion, so it must stay set between the click and onActivityResult.
     */
    private HealthPlan selectedPlan;

    /**
     * 列表菜单
     **/
    private String[] menuOptions;
    /**
     * Built once and reused; its item positions 0 to 2 map to the screens opened in showMenu.
     */
    private OptionDialog menuDialog;
    /**
     * Created on the first requestPlans call and reused afterwards, so the isFirst flags given to
     * that first call stay in effect for every later request.
     */
    private JsonCallback requestCallback;

    /**
     * Builds the screen and starts two loads: cached plans are shown first when plans is empty,
     * then the server list is requested if a network is available, and that response replaces or
     * extends what the cache showed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_health_plan);

        titleView.setText(R.string.health_plan);
        showBack(true);
        rightText.setText("");
        rightText.setBackgroundResource(R.drawable.icon_more);

        // childId has no value yet when the activity is created, so it always takes the global
        // AppConfig.childId here.
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }

        pullRefresh = (PullToRefreshListView) findViewById(R.id.a_health_plan_lv);
        listView = (ListView) pullRefresh.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        pullRefresh
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        int type = pullRefresh.getRefreshType();
                        // Type 1 switches to the backward date list: the first pull moves
                        // reversePage from 0 to 1, and pendingSelection 0 scrolls to the top once
                        // the new rows are in.
                        if (type == 1) {
                            dateType = 2;
                            reversePage++;
                            pendingSelection = 0;
                            requestPlans(false);
                        } else if (type == 2) {
                            dateType = 1;
                            datePage++;
                            pendingSelection = plans.size();
                            requestPlans(false);
                        }
                    }
                });

        // The header is inflated only once, and addHeaderView runs before setAdapter, which
        // ListView on older platform versions requires.
        if (headerView == null) {
            initHeader();
        }
        listView.addHeaderView(headerView);

        adapter = new HealthPlanAdapter(this, plans, menuClickListener,
                historyClickListener, addClickListener);
        listView.setAdapter(adapter);

        dimLayout = (ViewGroup) findViewById(R.id.a_health_plan_lay_dim);
        adjustDimHeight();

        // Showing cached rows first keeps the list from being blank while the network request is
        // in flight.
        if (plans == null || plans.isEmpty()) {
            loadPlans(true);
        }

        // Offline, only the cache is used; the request starts at datePage 1 with dateType 1, which
        // in unfiltered mode clears and rewrites the cache when the response has rows.
        if (NetworkUtil.isConnected((Context) this)) {
            requestPlans(false);
        }
    }

    /**
     * 初始化列表头部
     */
    private void initHeader() {
        // Inflated with no parent so addHeaderView can attach it; both sort tabs send their clicks
        // to this activity's onClick.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.v_health_plan_head, null);
        headerView.findViewById(R.id.v_plan_order_by_time)
                .setOnClickListener(this);
        headerView.findViewById(R.id.v_plan_order_by_type).setOnClickListener(
                this);

        orderTexts[0] = (TextView) headerView
                .findViewById(R.id.v_plan_order_by_tv_time);
        orderTexts[1] = (TextView) headerView
                .findViewById(R.id.v_plan_order_by_tv_type);

        orderIcons[0] = (ImageView) headerView
                .findViewById(R.id.v_plan_order_by_iv_time);
        orderIcons[1] = (ImageView) headerView
                .findViewById(R.id.v_plan_order_by_iv_type);

        orderLines[0] = headerView.findViewById(R.id.a_plan_order_by_time_line);
        orderLines[1] = headerView.findViewById(R.id.a_plan_order_by_type_line);

        emptyView = headerView.findViewById(R.id.v_plan_head_no_data);
    }

    /**
     * 读取缓存的健康计划
     */
    private void loadPlans(boolean isFirst) {
        // Reads the cache in the background and updates views afterwards; load assigns the cached
        // list straight to plans and returns null, so onResult works from plans rather than from
        // its argument.
        new AsyncLoadTask(this, isFirst, false) {
            @Override
            protected Object doInBackground(Object[] params) {
                return load(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((ApiResult) result);
            }

            protected ApiResult load(Object... params) {
                // The same cache key is used in parsePlans and removePlan, so reads, clears, saves
                // and deletes all act on one set of rows.
                plans = PlanCache.getInstance().getPlans("p_heal_70");
                return null;
            }

            @Override
            protected void onResult(ApiResult result) {
                super.onResult(result);
                // An empty or missing cache shows the empty view and leaves whatever data the
                // adapter already has.
                if (plans == null || plans.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(plans);
                    // A pending position is applied only if it falls inside the new list, e.g.
                    // pendingSelection 5 with 5 plans is skipped and kept for a later load; once
                    // used it resets to -1 so later reloads do not jump.
                    if (pendingSelection != -1
                            && pendingSelection <= plans.size() - 1) {
                        listView.setSelection(pendingSelection);
                        pendingSelection = -1;
                    }
                }
            }
        }.execute();
    }

    /**
     * 请求计划列表
     */
    private void requestPlans(boolean isFirst) {
        // requestPage records which counter was sent so parsePlans can tell a first forward page;
        // datePage counts from 1 and reversePage from 0, and dateType picks between them.
        requestPage = dateType == 1 ? datePage : reversePage;
        if (requestCallback == null) {
            requestCallback = new JsonCallback(this, isFirst, isFirst) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    // An empty response ends handling without touching the list or the page
                    // counters.
                    if (json == null || TextUtils.isEmpty(json))
                        return;
                    parsePlans(json);
                }

                @Override
                public void onError(Call call, Response response,
                                  Exception e) {
                    super.onError(call, response, e);
                }

                @Override
                public void onAfter(String errCode, Exception e) {
                    super.onAfter(errCode, e);
                    // The pull-refresh indicator is closed in onAfter rather than in onSuccess, so
                    // closing it does not depend on a parsed response.
                    pullRefresh.onRefreshComplete();
                }
            };
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // Sends "0" when no child id is set; year 0 together with plantype 0 is what parsePlans
        // treats as the cache-backed mode.
        params.put("childId",
                TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        params.put("page", requestPage);
        params.put("year", year);
        params.put("datetype", dateType);
        params.put("plantype", planType);

        new HttpRequest().request(this, "health/client/getHealthPlanList.do", params,
                requestCallback);
    }

    /**
     * 解析健康计划列表
     */
    private void parsePlans(Object obj) {
        // Malformed JSON, a missing key or a decoding error falls to the catch below and is only
        // logged, leaving the list and page counters unchanged.
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());

            String body = jsonObject.getString("body");
            // Stops on an empty body or one whose text reads null, as a JSON null body does.
            if (TextUtils.isEmpty(body) || "null".equals(body)) {
                return;
            }
            JSONObject b = jsonObject.getJSONObject("body");
            if (b == null)
                return;

            String content = b.getString("list");
            if (TextUtils.isEmpty(content))
                return;

            // Gson decodes the list array into HealthPlan objects; an empty array gives an empty
            // list and falls into the no-data branches below.
            newPlans = new Gson().fromJson(content,
                    new TypeToken<List<HealthPlan>>() {
                    }.getType());

            // Unfiltered results go through the cache and the view is rebuilt from it; with any
            // year or type filter, results stay in memory only, so filtered lists are never
            // cached.
            if (year == 0 && planType == 0) {
                emptyView.setVisibility(View.GONE);

                if (newPlans == null || newPlans.isEmpty()) {
                    // Only an empty first forward page means there are no plans at all; an empty
                    // later or backward page just reports that there is no more data.
                    if (dateType == 1 && requestPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(this, R.string.no_more_data);
                    }

                    // The counter steps back so the next pull asks for the same page again, e.g.
                    // an empty datePage 3 returns to 2; the floors 1 and 0 keep the counters at or
                    // above their starting pages.
                    if (dateType == 1 && datePage != 1)
                        --datePage; // 没有更多数据，页码退回
                    if (dateType == 2 && reversePage != 0)
                        --reversePage;

                    return;
                }

                // 第一页：清空缓存后写入
                if (dateType == 1 && requestPage == 1) {
                    // Clearing before saving drops rows left from an earlier full list; loadPlans
                    // runs in onResult, after both writes finish, so it reads the new contents.
                    new AsyncLoadTask(this, false, false) {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            return load(params);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            onResult((ApiResult) result);
                        }

                        protected ApiResult load(Object... arg0) {
                            PlanCache.getInstance().clearPlans(
                                    "p_heal_70");
                            PlanCache.getInstance().savePlans(newPlans);
                            return null;
                        }

                        @Override
                        protected void onResult(ApiResult result) {
                            loadPlans(false);
                            super.onResult(result);
                        }
                    }.execute();
                } else {
                    // Later or backward pages are added to what the cache already holds and the
                    // whole cache is re-read, so the visible order follows what PlanCache returns
                    // rather than dateType.
                    new AsyncLoadTask(this, false, false) {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            return load(params);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            onResult((ApiResult) result);
                        }

                        protected ApiResult load(Object... arg0) {
                            PlanCache.getInstance().savePlans(newPlans);
                            return null;
                        }

                        @Override
                        protected void onResult(ApiResult result) {
                            super.onResult(result);
                            loadPlans(false);
                        }
                    }.execute();
                }
            } else {
                // In filter mode the first forward page empties plans before the result is
                // checked, so an empty first page leaves no rows and shows the empty view.
                if (dateType == 1 && requestPage == 1)
                    plans.clear();
                if (newPlans == null || newPlans.isEmpty()) {
                    if (dateType == 1 && datePage != 1)
                        --datePage; // 没有更多数据，页码退回
                    if (dateType == 2 && reversePage != 0)
                        --reversePage;

                    if (dateType == 1 && requestPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(this, R.string.no_more_data);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Forward pages are appended and backward pages inserted at the front, e.g. 10
                    // rows plus 5 backward rows puts the new five at indexes 0 to 4.
                    if (dateType == 1) {
                        plans.addAll(newPlans);
                    } else {
                        plans.addAll(0, newPlans);
                    }
                    adapter.setData(plans);
                    // The stored position is applied once and then cleared, as in loadPlans.
                    if (pendingSelection != -1) {
                        listView.setSelection(pendingSelection);
                        pendingSelection = -1;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(e);
        }
    }

    /**
     * 调整遮罩布局最小高度为屏幕高度的65%
     */
    private void adjustDimHeight() {
        // Uses the y value from NetworkUtil.getScreenSize, e.g. a height of 1920 gives a minimum
        // of 1248; the cast drops any fraction.
        int height = (int) (NetworkUtil.getScreenSize(this).y * 0.65);
        dimLayout.setMinimumHeight(height);
    }

    /**
     * 显示时间排序弹出框
     */
    private void showTimePopup() {
        // The popup and its choice listener are built once; the dismiss listener is set on every
        // show and unselects the time tab and hides the dim layer however the popup closes.
        if (timePopup == null) {
            timePopup = new ExaminationTimePopup(this,
                    new TimeChoseListener() {
                        @Override
                        public void onTimeSelected(String value) {
                            // A choice made offline changes nothing: text, year and paging stay as
                            // they were and only a toast is shown.
                            if (NetworkUtil.isConnected((Context) HealthPlanActivity.this)) {
                                orderTexts[0].setText(value);
                                // The year is the number before the localized year suffix, e.g.
                                // 2019 followed by the suffix gives 2019; text without the suffix
                                // or with a non-numeric prefix sets year 0, which with planType 0
                                // returns parsePlans to cache mode.
                                int yearPos = value
                                        .indexOf(getString(R.string.pic_year));
                                if (yearPos == -1) {
                                    year = 0;
                                } else {
                                    try {
                                        year = Integer.parseInt(value.substring(
                                                0, yearPos));
                                    } catch (Exception e) {
                                        year = 0;
                                    }
                                }
                                // Any new filter restarts paging at the first forward page, and
                                // pendingSelection 0 scrolls to the top once the rows arrive.
                                pendingSelection = 0;
                                dateType = 1;
                                datePage = 1;
                                reversePage = 0;
                                requestPlans(true);
                            } else {
                                ToastUtil.show(HealthPlanActivity.this,
                                        R.string.err_connect_fail);
                            }
                        }
                    });
        }

        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setOrderSelected(0, false);
                setDimVisible(false);
            }
        });
        setOrderSelected(0, true);
        // The tab is highlighted before the popup shows and reset by the dismiss listener, so the
        // highlight and the dim layer follow the popup's lifetime.
        timePopup.showAsDropDown(orderLines[0]);
        setDimVisible(true);
    }

    /**
     * 显示类型排序弹窗
     */
    private void showTypePopup() {
        // typeOptions must exist before ChoicePopup is built, because the options are passed in
        // only at construction.
        if (typeOptions == null) {
            loadTypeOptions();
        }
        if (typePopup == null) {
            typePopup = new ChoicePopup(this, typeOptions,
                    new ChoiceListener() {
                        @Override
                        public void onChoice(int position, String value) {
                            if (NetworkUtil.isConnected((Context) HealthPlanActivity.this)) {
                                // The chosen index is sent as plantype, so picking index 0 while
                                // year is 0 returns to the cached, unfiltered list.
                                planType = position;
                                orderTexts[1].setText(value);
                                pendingSelection = 0;
                                dateType = 1;
                                datePage = 1;
                                reversePage = 0;
                                requestPlans(true);
                            } else {
                                ToastUtil.show(HealthPlanActivity.this,
                                        R.string.err_connect_fail);
                            }
                        }
                    });
        }
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setOrderSelected(1, false);
                setDimVisible(false);
            }
        });
        setOrderSelected(1, true);
        typePopup.showAsDropDown(orderLines[0]);
        setDimVisible(true);
    }

    /**
     * 读取健康计划类型排序项
     */
    private void loadTypeOptions() {
        // Config content is split on commas, e.g. three comma-joined names give three options; a
        // missing config or empty content falls back to the bundled array.
        BaseConfig config = ConfigManager.getInstance().getConfig(
                "healthplan");
        if (config != null
                && !TextUtils.isEmpty(config.getContent())) {
            typeOptions = config.getContent().split(",");
        } else {
            typeOptions = getResources().getStringArray(
                    R.array.health_plan_type_list);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two header tabs are handled here; any other view id is passed on to
        // BaseActivity.
        switch (v.getId()) {
            case R.id.v_plan_order_by_time:
                showTimePopup();
                break;
            case R.id.v_plan_order_by_type:
                showTypePopup();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 设置选中的排序标签，取消选中时也需调用
     */
    private void setOrderSelected(int position, boolean selected) {
        // Every tab is reset first so at most one is highlighted; then the given position is
        // highlighted, or left in the reset state when selected is false.
        for (int i = 0; i < orderLines.length; i++) {
            orderLines[i].setVisibility(View.INVISIBLE);
            orderTexts[i].setTextColor(getResources().getColor(
                    R.color.text_color_default));
            orderIcons[i]
                    .setImageResource(R.drawable.jiantou_default0);
        }

        if (selected) {
            orderLines[position].setVisibility(View.VISIBLE);
            orderTexts[position].setTextColor(getResources().getColor(
                    R.color.app_top_bg));
            orderIcons[position]
                    .setImageResource(R.drawable.jiantou_selected);
        } else {
            orderLines[position].setVisibility(View.INVISIBLE);
            orderTexts[position].setTextColor(getResources().getColor(
                    R.color.text_color_default));
            orderIcons[position]
                    .setImageResource(R.drawable.jiantou_default0);
        }
    }

    /**
     * 遮罩布局显示设置
     */
    private void setDimVisible(boolean visible) {
        // GONE takes the dim layer out of layout entirely while no popup is open.
        if (visible) {
            dimLayout.setVisibility(View.VISIBLE);
        } else {
            dimLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The right title button, given the more icon in onCreate, opens the plan menu.
     */
    @Override
    protected void onRightClick() {
        showMenu();
    }

    /**
     * 显示计划菜单
     */
    private void showMenu() {
        // Menu labels come from a resource array; positions 0, 1 and 2 open the disease tracking,
        // obesity detection and memo screens with request codes 1, 7 and 8.
        if (menuOptions == null) {
            menuOptions = getResources().getStringArray(
                    R.array.health_plan_menu_list);
        }
        if (menuDialog == null) {
            menuDialog = new OptionDialog(this, menuOptions,
                    new ChoiceListener() {
                        @Override
                        public void onChoice(int position, String value) {
                            switch (position) {
                                case 0:
                                    startActivityForResult(
                                            new Intent(HealthPlanActivity.this,
                                                    DiseaseTrackingActivity.class),
                                            1);
                                    break;
                                case 1: {
                                    startActivityForResult(new Intent(
                                                    HealthPlanActivity.this,
                                                    ObesityDetectionActivity.class),
                                            7);
                                }
                                break;
                                case 2: {
                                    startActivityForResult(new Intent(
                                                    HealthPlanActivity.this,
                                                    MemoActivity.class),
                                            8);
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        menuDialog.show();
    }

    /**
     * Only the result code is checked, not the request code: 10015 repeats the request, 10025
     * deletes selectedPlan from the cache, and 1035 resets paging to the first forward page before
     * requesting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10015) {
            // datePage, reversePage, dateType and the filters are left as they are, so this
            // repeats the last page requested.
            requestPlans(true);
        } else if (resultCode == 10025) {
            removePlan();
        } else if (resultCode == 1035) {
            pendingSelection = 0;
            dateType = 1;
            datePage = 1;
            reversePage = 0;
            requestPlans(true);
        }
    }

    /**
     * 删除健康计划列表项
     */
    private void removePlan() {
        // Nothing is deleted without a stored plan; the delete runs in the background and the list
        // is rebuilt from the cache afterwards.
        if (selectedPlan == null)
            return;

        new AsyncLoadTask(this, false, false) {
            @Override
            protected Object doInBackground(Object[] params) {
                return load(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((ApiResult) result);
            }

            protected ApiResult load(Object... arg0) {
                // Deletes by plan id under the shared cache key; the reload in onResult then sets
                // plans to the cached list even when a filter is active.
                PlanCache.getInstance().deletePlan(
                        "p_heal_70", selectedPlan.getId());

                return null;
            }

            @Override
            protected void onResult(ApiResult result) {
                super.onResult(result);
                loadPlans(false);
            }
        }.execute();
    }

    /**
     * 逐条日程列表项的点击事件
     **/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The header sits at position 0, so position 1 maps to plans.get(0); clicks on the
            // header or on an empty list do nothing.
            if (plans == null || plans.size() == 0)
                return;

            if (position == 0)
                return;

            selectedPlan = plans.get(position - 1);

            try {
                // The plan type selects the target screen, and any type not listed below,
                // including 8, opens MemoActivity; exceptions from parsing the parameter are
                // logged and no screen opens.
                if (selectedPlan.getType() == 1) {
                    Intent nextIntent = null;
                    Disease item = null;
                    // A disease is rebuilt from the JSON in the plan's parameter plus its objId;
                    // with no parameter no intent is created and nothing opens.
                    if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                        item = new Disease();
                        JSONObject obj2 = new JSONObject(
                                selectedPlan.getParameter());
                        item.id = selectedPlan.getObjId();
                        item.sourceType = obj2.getInt("sourceType");
                        item.childId = obj2.getLong("childId");
                        item.isReferral = obj2.getInt("isReferral");
                        item.name = obj2.getString("name");
                        item.createDate = DateUtil.parse(obj2
                                .getString("createDate"));
                        item.result = obj2.getInt("result");
                    }
                    if (item != null) {
                        // Plans with userType 1 and a status other than 1 open the update screen
                        // with the plan id; every other disease plan opens the status list.
                        if (selectedPlan.getUserType() == 1
                                && selectedPlan.getStatus() != 1) {
                            nextIntent = new Intent(HealthPlanActivity.this,
                                    DiseaseTrackingUpdateActivity.class);
                            nextIntent.putExtra("planId", selectedPlan.getId());
                            nextIntent.putExtra("is_from_healthplan", true);
                        } else {
                            nextIntent = new Intent(HealthPlanActivity.this,
                                    DiseaseTrackingStatusListActivity.class);
                        }
                    }
                    if (nextIntent != null) {
                        nextIntent.putExtra("disease", item);
                        startActivityForResult(nextIntent,
                                1);
                    }
                } else if (selectedPlan.getType() == 2) {
                    // Types 2, 4 and 5 open web screens with the parameter's url followed by a
                    // token taken from the stored session key; the token is joined with an
                    // ampersand, so the url is read as already carrying a query part.
                    if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                        JSONObject obj = new JSONObject(
                                selectedPlan.getParameter());
                        Intent nextIntent = new Intent(HealthPlanActivity.this,
                                CommonWebActivity.class);
                        nextIntent.putExtra("title",
                                getString(R.string.referral_detail));
                        nextIntent
                                .putExtra(
                                        "url",
                                        obj.getString("url")
                                                + "&token="
                                                + PrefsUtil
                                                .getString(PrefsUtil.SESSION_KEY));
                        startActivity(nextIntent);
                    }
                } else if (selectedPlan.getType() == 4) {
                    if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                        JSONObject obj = new JSONObject(
                                selectedPlan.getParameter());
                        Intent nextIntent = new Intent(HealthPlanActivity.this,
                                PhysicalTestWebActivity.class);
                        nextIntent
                                .putExtra(
                                        "url",
                                        obj.getString("url")
                                                + "&token="
                                                + PrefsUtil
                                                .getString(PrefsUtil.SESSION_KEY));
                        startActivity(nextIntent);
                    }
                } else if (selectedPlan.getType() == 5) {
                    if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                        JSONObject obj = new JSONObject(
                                selectedPlan.getParameter());
                        Intent nextIntent = new Intent(HealthPlanActivity.this,
                                ExaminationWebActivity.class);
                        nextIntent
                                .putExtra(
                                        "url",
                                        obj.getString("url")
                                                + "&token="
                                                + PrefsUtil
                                                .getString(PrefsUtil.SESSION_KEY));
                        startActivity(nextIntent);
                    }
                } else if (selectedPlan.getType() == 6) {
                    // Type 6 passes only the plan date, formatted by DateUtil, to the recipe
                    // screen.
                    Intent nextIntent = new Intent(HealthPlanActivity.this,
                            RecipeActivity.class);
                    nextIntent.putExtra("date",
                            DateUtil.format(selectedPlan.getDate()));
                    startActivity(nextIntent);
                } else if (selectedPlan.getType() == 7) {
                    Intent nextIntent = null;
                    ObesityRecord record = null;
                    // userType 1 with status 1 opens detection, userType 1 with any other status
                    // opens the add screen with planId, and other user types open the detail
                    // screen with a record built from the parameter's capitalised keys.
                    if (selectedPlan.getUserType() == 1) {
                        if (selectedPlan.getStatus() == 1) {
                            nextIntent = new Intent(HealthPlanActivity.this,
                                    ObesityDetectionActivity.class);
                        } else {
                            nextIntent = new Intent(HealthPlanActivity.this,
                                    ObesityDetectionAddActivity.class);
                            nextIntent.putExtra("planId", selectedPlan.getId());
                            nextIntent.putExtra("is_from_healthplan", true);
                        }
                    } else {
                        if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                            JSONObject obj = new JSONObject(
                                    selectedPlan.getParameter());
                            nextIntent = new Intent(HealthPlanActivity.this,
                                    ObesityDetectionDetailActivity.class);
                            record = new ObesityRecord();
                            record.date = obj.getString("Date");
                            record.height = obj.getString("Height");
                            record.weight = obj.getString("Weight");
                            record.type = Integer.parseInt(String
                                    .valueOf(selectedPlan.getUserType()));
                            record.id = obj.getLong("Id");
                            nextIntent.putExtra("Record", record);
                            nextIntent.putExtra("is_from_healthplan", true);
                        }
                    }

                    if (nextIntent != null) {
                        startActivityForResult(nextIntent, 7);
                    }
                } else {
                    // Memo rows pass id, formatted date and title in a Bean under the key arg, the
                    // same shape menuClickListener sends for type 8.
                    Intent nextIntent = new Intent(HealthPlanActivity.this,
                            MemoActivity.class);
                    Bean item = new Bean();
                    item.id = String.valueOf(selectedPlan.getId());
                    item.text = DateUtil.format(selectedPlan.getDate());
                    item.content = selectedPlan.getTitle();

                    nextIntent.putExtra("arg", item);

                    startActivityForResult(nextIntent,
                            8);
                }
            } catch (Exception e) {
                LogUtil.log(e);
            }
        }
    };

    /**
     * 修改事件监听
     **/
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's tag holds its HealthPlan; a missing tag ends the click.
            selectedPlan = (HealthPlan) v.getTag();
            if (selectedPlan == null)
                return;

            // Only types 7 and 8 have an edit action; clicks for any other type do nothing.
            if (selectedPlan.getType() == 7) {
                ObesityRecord r = null;
                // r is created before parsing, so the null check below always passes, and a parse
                // failure still opens the add screen with the fields read so far.
                try {
                    r = new ObesityRecord();
                    JSONObject obj = new JSONObject(
                            selectedPlan.getParameter());

                    r.date = obj.getString("Date");
                    r.height = obj.getString("Height");
                    r.weight = obj.getString("Weight");
                    r.type = Integer.parseInt(String.valueOf(selectedPlan
                            .getUserType()));
                    r.id = obj.getLong("Id");
                } catch (Exception e) {
                    LogUtil.log(e);
                }

                if (r != null) {
                    startActivityForResult(
                            new Intent(HealthPlanActivity.this,
                                    ObesityDetectionAddActivity.class).putExtra(
                                    "record", r).putExtra("is_from_healthplan",
                                    true).putExtra("planId",
                                    selectedPlan.getId()),
                            3);
                }
            } else if (selectedPlan.getType() == 8) {
                Bean item = new Bean();
                item.id = String.valueOf(selectedPlan.getId());
                item.text = DateUtil.format(selectedPlan.getDate());
                item.content = selectedPlan.getTitle();

                startActivityForResult(new Intent(HealthPlanActivity.this,
                        MemoActivity.class).putExtra("arg", item),
                        8);
            }
        }
    };

    /**
     * 历史记录查看事件
     **/
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only type 7 reacts, opening the obesity history with childId as studentId and
            // selectPos 1.
            selectedPlan = (HealthPlan) v.getTag();
            if (selectedPlan.getType() == 7) {
                startActivity(new Intent(HealthPlanActivity.this,
                        ObesityDetectionHistoryActivity.class).putExtra(
                        "selectPos", 1).putExtra("studentId", childId));
            }
        }
    };

    /**
     * 计划的添加点击事件
     **/
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 1 opens the disease update screen built from the parameter, with planId only
            // for userType 1 and 0 otherwise; type 7 opens the obesity add screen with request
            // code 1.
            selectedPlan = (HealthPlan) v.getTag();

            if (selectedPlan.getType() == 1) {
                try {
                    if (!TextUtils.isEmpty(selectedPlan.getParameter())) {
                        JSONObject obj = new JSONObject(
                                selectedPlan.getParameter());

                        Disease item = new Disease();
                        item.id = selectedPlan.getObjId();
                        item.sourceType = obj.getInt("sourceType");
                        item.childId = obj.getLong("childId");
                        item.isReferral = obj.getInt("isReferral");
                        item.name = obj.getString("name");
                        item.createDate = DateUtil.parse(obj
                                .getString("createDate"));
                        item.result = obj.getInt("result");

                        // This screen is started without a request code, so no result from it
                        // reaches onActivityResult.
                        startActivity(new Intent(HealthPlanActivity.this,
                                DiseaseTrackingUpdateActivity.class).putExtra(
                                "disease", item).putExtra("is_from_healthplan",
                                true).putExtra(
                                "planId",
                                selectedPlan.getUserType() == 1 ? selectedPlan
                                        .getId().longValue() : 0L));
                    }
                } catch (Exception e) {
                    LogUtil.log(e);
                }
            } else if (selectedPlan.getType() == 7) {
                startActivityForResult(
                        new Intent(HealthPlanActivity.this,
                                ObesityDetectionAddActivity.class).putExtra(
                                "is_from_healthplan", true).putExtra("planId",
                                selectedPlan.getId()), 1);
            }
        }
    };
}

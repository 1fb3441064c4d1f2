/*
 * Shows a child's physical-examination list under a header that holds a focus list with a head
 * image, a height and weight trend fragment, and three filter tabs for time, type and result. On
 * first focus it starts an ExaminationFetchTask and requests the server list. Pull-to-refresh goes
 * through loadExaminations, which resets or advances pageIndex and then either requests the server
 * or, with no network, starts the fetch task again. Server replies are parsed into
 * newExaminations, and refreshListView merges them into examinations, using pageIndex to choose
 * between replacing and appending and the three filter fields to choose between the empty view and
 * the list. Opening a filter popup highlights its tab through updateOrderTabs.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.ExaminationAdapter;
import com.calrevex.child.adapter.ExaminationFocusAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.Examination;
import com.calrevex.child.bean.ExaminationFocus;
import com.calrevex.child.bean.ExaminationListBodyParam;
import com.calrevex.child.bean.ExaminationListParam;
import com.calrevex.child.bean.FocusBodyParam;
import com.calrevex.child.bean.FocusParam;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.ExaminationTimePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yuerhelper.com.R;

public class ExaminationManageActivity extends BaseActivity {

    PullToRefreshListView refreshList;
    ListView listView;
    private ExaminationAdapter examinationAdapter;
    private ViewGroup topLayout;
    private ImageView headImage;
    private View headerView;
    /**
     * The three tab arrays are parallel: index 0 is time, 1 is type and 2 is result, matching how
     * initHeader fills them and how the popups call updateOrderTabs.
     */
    TextView[] orderTexts = new TextView[3];
    private ImageView[] orderIcons = new ImageView[3];
    private View[] orderLines = new View[3];
    private View footerView;
    private View footerHintView;
    View emptyView;

    private ExaminationTimePopup timePopup;
    private ChoicePopup typePopup, resultPopup;

    /**
     * Holds only the page most recently parsed from the server; examinations below is the list the
     * adapter actually shows.
     */
    List<Examination> newExaminations;
    /**
     * Page numbers start at 1, and page 1 tells refreshListView to replace the shown list instead
     * of appending to it.
     */
    int pageIndex = 1;
    /**
     * -1 means no pending scroll; loadExaminations sets a target for the next page and
     * refreshListView uses it once, then resets it to -1.
     */
    int scrollPosition = -1;
    /**
     * A value of 0 means no filter on that field; only when all three are 0 can the empty view
     * replace the list and the apply task run.
     */
    int yearFilter = 0, typeFilter = 0, resultFilter = 0;
    /**
     * Toasted by refreshListView when a page comes back empty; an empty hint means no toast.
     */
    private String emptyHint;
    List<Examination> examinations;

    private FocusParam focusParam;
    private ListView focusListView;
    private List<ExaminationFocus> focusList;
    private ExaminationFocusAdapter focusAdapter;
    private BaseCallback focusCallback;
    private ExaminationListParam examinationParam;
    private RequestParams examinationRequest;
    private BaseCallback examinationCallback;
    private String headImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_examination_manage);
        titleView.setText(R.string.examination_manage);


        refreshList = (PullToRefreshListView) findViewById(R.id.a_examination_manage_lv_examination);
        refreshList.setOnRefreshListener(new ExaminationRefreshListener(this));
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(new ExaminationItemClickListener(this));
        // The header is added before refreshListView first calls setAdapter, which older ListView
        // versions require for header views.
        initHeader();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        emptyView = findViewById(R.id.a_examination_manage_no_data);
        // Inflated once and reused; refreshListView removes and re-adds it so that it is attached
        // at most once.
        footerView = LayoutInflater.from(this).inflate(R.layout.v_examination_not_enough_footer, null);
        footerHintView = footerView.findViewById(R.id.v_examination_not_enough_tv);
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        // Cleared so the first load stays silent if it returns nothing; later loads set a "no
        // data" or "no more data" hint.
        emptyHint = "";
        // Both loads start together; whichever finishes goes through the same list state, and the
        // server request uses the initial page 1 and no filters.
        startLoadTask(true);
        requestExaminationList(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_examination_order_by_time:
                showTimePopup();
                break;
            case R.id.v_examination_order_by_type:
                showTypePopup();
                break;
            case R.id.v_examination_order_by_result:
                showResultPopup();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.v_examination_head, null);
        focusListView = ((ListView) headerView.findViewById(R.id.a_examination_manage_focus_lv));
        headImage = (ImageView) headerView.findViewById(R.id.a_examination_manage_img);
        topLayout = (ViewGroup) headerView.findViewById(R.id.a_examination_manage_vg_top);

        headerView.findViewById(R.id.v_examination_order_by_time).setOnClickListener(this);
        headerView.findViewById(R.id.v_examination_order_by_type).setOnClickListener(this);
        headerView.findViewById(R.id.v_examination_order_by_result).setOnClickListener(this);

        orderTexts[0] = (TextView) headerView.findViewById(R.id.v_examination_order_by_tv_time);
        orderTexts[1] = (TextView) headerView.findViewById(R.id.v_examination_order_by_tv_type);
        orderTexts[2] = (TextView) headerView.findViewById(R.id.v_examination_order_by_tv_result);

        orderIcons[0] = (ImageView) headerView.findViewById(R.id.v_examination_order_by_iv_time);
        orderIcons[1] = (ImageView) headerView.findViewById(R.id.v_examination_order_by_iv_type);
        orderIcons[2] = (ImageView) headerView.findViewById(R.id.v_examination_order_by_iv_result);

        orderLines[0] = headerView.findViewById(R.id.a_examination_order_by_time_line);
        orderLines[1] = headerView.findViewById(R.id.a_examination_order_by_type_line);
        orderLines[2] = headerView.findViewById(R.id.a_examination_order_by_result_line);

        // The header's focus list and trend chart start loading as soon as the header is built,
        // before the examination list is requested.
        requestFocusList();
        showTrendFragment();
    }

    private void requestFocusList() {
        // The callback and the outer parameter object are built once and reused; only the body is
        // rebuilt, so each call picks up the current session IDs.
        if (focusCallback == null) {
            focusCallback = new ExaminationLoader(this, this, false);
        }

        if (focusParam == null) {
            focusParam = new FocusParam();
            focusParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
            focusParam.appVersion = AppVersion.getInstance(this);
        }

        FocusBodyParam focusBodyParam = new FocusBodyParam();

        // Empty session IDs are sent as "0" rather than as empty strings.
        focusBodyParam.childid = TextUtils.isEmpty(UserSession.childId) ? "0" : UserSession.childId;
        focusBodyParam.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;

        focusParam.body = focusBodyParam;

        RequestParams params = new RequestParams();
        // The whole parameter object, device and version info included, is sent as one JSON string
        // under the "jsonStr" key.
        params.put("jsonStr", new Gson().toJson(focusParam));
        params.logParams();

        new NetworkTask(this, false).postRequest(
                "https://api.childcare.example/app-api/phyCheck/client/getPhyCheckAttention.do", params, focusCallback);
    }

    /**
     * Reads yearFilter, typeFilter, resultFilter and pageIndex at call time, so callers must
     * update them before calling.
     */
    private void requestExaminationList(boolean isShowProgress) {
        if (examinationCallback == null) {
            examinationCallback = new ExaminationListLoader(this, this);
        }

        if (examinationRequest == null) {
            examinationRequest = new RequestParams();
        }


        if (examinationParam == null) {
            examinationParam = new ExaminationListParam();
            examinationParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
            examinationParam.appVersion = AppVersion.getInstance(this);
        }

        ExaminationListBodyParam examinationListBodyParam = new ExaminationListBodyParam();

        // As with the focus request, empty user and child IDs go out as "0".
        examinationListBodyParam.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
        examinationListBodyParam.childid = TextUtils.isEmpty(UserSession.childId) ? "0" : UserSession.childId;
        examinationListBodyParam.year = yearFilter;
        examinationListBodyParam.type = typeFilter;
        examinationListBodyParam.result = resultFilter;
        examinationListBodyParam.page = pageIndex;


        examinationParam.body = examinationListBodyParam;

        examinationRequest.put("jsonStr", new Gson().toJson(examinationParam));
        examinationRequest.logParams();

        // Unlike the focus list, which is posted, this list is fetched with GET on the same reused
        // request object.
        new NetworkTask(this, isShowProgress).executeRequest(RequestMethod.GET,
                "https://api.childcare.example/app-api/phyCheck/client/getPhyCheckList.do", examinationRequest, examinationCallback);

    }

    private void showTrendFragment() {
        // A new fragment replaces the old one on each call, so every refresh redraws the trend
        // chart from scratch; commitAllowingStateLoss lets the commit go through even after the
        // activity state has been saved.
        HeightWeightChartFragment trendFragment = new HeightWeightChartFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.a_examination_manage_lay_trend, trendFragment).commitAllowingStateLoss();
    }

    private void startLoadTask(boolean isShowProgress) {
        new ExaminationFetchTask(this, this, isShowProgress, false).execute();
    }

    /**
     * Action code 10022 is a full refresh: back to page 1, reload the header, and toast "no data"
     * if empty. Any other code loads the next page and scrolls to where the new items begin; for
     * example, with 20 items shown, pageIndex goes from 1 to 2 and scrollPosition becomes 20.
     */
    final void loadExaminations(int actionCode, boolean isShowProgress) {
        if (actionCode == 10022) {
            pageIndex = 1;
            emptyHint = getString(R.string.no_data);
            requestFocusList();
            showTrendFragment();

        } else {
            pageIndex++;
            if (examinations != null && !examinations.isEmpty()) {
                scrollPosition = examinations.size();
            } else {
                scrollPosition = 1;
            }
            emptyHint = getString(R.string.no_more_data);
        }

        // Without a network the server request is skipped and the fetch task runs instead, with
        // the same progress flag.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestExaminationList(isShowProgress);
        } else {
            startLoadTask(isShowProgress);
        }
    }

    /**
     * 解析关注列表并显示头像。
     */
    void parseFocusBody(String rawResponse) {
        // An empty reply leaves the header as it is.
        if (TextUtils.isEmpty(rawResponse)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(rawResponse);
            String bodyString = object.getString("body");
            // Also covers a body that is JSON null, which getString returns as the text "null".
            if (TextUtils.isEmpty(bodyString) || "null".equals(bodyString)) {
                return;
            }

            JSONObject jsonObject = object.getJSONObject("body");
            if (jsonObject != null) {
                // The image URL is read first but is only used when the list below is non-empty.
                headImageUrl = jsonObject.getString("image");

                String list = jsonObject.getString("list");
                if (!TextUtils.isEmpty(list)) {
                    // Gson parses the list with the generic type supplied by
                    // ExaminationFocusListType.
                    focusList = new Gson().fromJson(list, new ExaminationFocusListType(this).getType());
                    if (focusList == null || focusList.isEmpty()) {
                        // With no focus entries the whole top area, head image included, is
                        // hidden.
                        topLayout.setVisibility(View.GONE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        focusAdapter = new ExaminationFocusAdapter(this, focusList);
                        focusListView.setAdapter(focusAdapter);
                        if (!TextUtils.isEmpty(headImageUrl)) {
                            // The placeholder drawable depends on sex, so UserSession.sex must not
                            // be null here or equals throws.
                            if (UserSession.sex.equals(getString(R.string.boby_male))) {
                                ImageOptions.imageLoader.displayImage(headImageUrl, headImage, ImageOptions.buildOptions(R.drawable.boy));
                            } else {
                                ImageOptions.imageLoader.displayImage(headImageUrl, headImage, ImageOptions.buildOptions(R.drawable.girl));
                            }
                        }

                    }


                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and the header keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * 解析体检列表并刷新列表。
     */
    void parseExaminationBody(Object rawResponse) {
        // Any failure, including a null rawResponse or a missing "body" or "list" key, is logged
        // and leaves the list unchanged.
        try {
            JSONObject jsonObject = new JSONObject(rawResponse.toString());
            String bodyString = jsonObject.getString("body");
            if (TextUtils.isEmpty(bodyString) || "null".equals(bodyString)) {
                return;
            }

            JSONObject object = jsonObject.getJSONObject("body");
            if (object != null) {
                String list = object.getString("list");
                if (!TextUtils.isEmpty(list)) {
                    newExaminations = new Gson().fromJson(list, new ExaminationListType(this).getType());
                    // Passing false lets refreshListView start ExaminationApplyTask when the
                    // result is unfiltered.
                    refreshListView(false);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 更新列表
     */
    final void refreshListView(boolean isFirstLogin) {
        // A non-empty page replaces the list when pageIndex is 1 and is appended to it otherwise.
        if (newExaminations != null && !newExaminations.isEmpty()) {
            if (examinations == null) {
                examinations = new ArrayList<Examination>();
            }

            if (pageIndex == 1) {
                examinations.clear();
            }

            examinations.addAll(newExaminations);

            // ExaminationApplyTask runs only for server results with no active filter and not on a
            // first-login call.
            if (!isFirstLogin && yearFilter == 0 && typeFilter == 0 && resultFilter == 0) {
                new ExaminationApplyTask(this, this, false, false).execute();
            }
        } else {
            // An empty page shows the current hint; on page 1 it also clears the old items, so a
            // refresh that returns nothing empties the list.
            if (!TextUtils.isEmpty(emptyHint)) {
                ToastUtil.show(this, emptyHint);
            }

            if (pageIndex == 1 && examinations != null) {
                examinations.clear();
            }
        }

        // The empty view is shown only when no filter is set; a filtered search with no results
        // keeps the list, and with it the header and its filter tabs, on screen.
        if (yearFilter == 0 && typeFilter == 0 && resultFilter == 0 && (examinations == null || examinations.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (examinations == null) {
                examinations = new ArrayList<Examination>();
            }
            // Short lists get a padding footer sized to screen height: 0 items give 40% with the
            // hint text, 1 item gives 30% and 2 give 20%. For example, a 1920-pixel screen with
            // one item gets a footer at least 576 pixels tall.
            if (examinations.size() < 3) {
                int size = examinations.size();
                if (size == 0) {
                    footerHintView.setVisibility(View.VISIBLE);
                    footerView.setMinimumHeight((int) (NetworkUtil.getScreenSize(this).y * 0.4));
                } else if (size == 1) {
                    footerHintView.setVisibility(View.GONE);
                    footerView.setMinimumHeight((int) (NetworkUtil.getScreenSize(this).y * 0.3));
                } else {
                    footerHintView.setVisibility(View.GONE);
                    footerView.setMinimumHeight((int) (NetworkUtil.getScreenSize(this).y * 0.2));
                }

                // The footer is removed before being added so that repeated refreshes never attach
                // it twice.
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footerView);
                }

                listView.addFooterView(footerView);
            } else if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(footerView);
            }

            // A new adapter is set on every refresh, which resets the list position, so any
            // pending scroll is applied only after this.
            examinationAdapter = new ExaminationAdapter(this, examinations);
            listView.setAdapter(examinationAdapter);

            if (scrollPosition != -1) {
                listView.setSelection(scrollPosition);
                scrollPosition = -1;
            }
        }
    }

    /**
     * Resets all three tabs to the default look, then highlights the one at position when isShow
     * is true; position must be 0, 1 or 2.
     */
    final void updateOrderTabs(int position, boolean isShow) {
        for (int i = 0; i < orderLines.length; i++) {
            orderLines[i].setVisibility(View.INVISIBLE);
            orderTexts[i].setTextColor(getResources().getColor(R.color.text_color_default));
            orderIcons[i].setImageResource(R.drawable.jiantou_default);
        }

        if (isShow) {
            orderLines[position].setVisibility(View.VISIBLE);
            orderTexts[position].setTextColor(getResources().getColor(R.color.app_top_bg));
            orderIcons[position].setImageResource(R.drawable.jiantou_selected);
        } else {
            orderLines[position].setVisibility(View.INVISIBLE);
            orderTexts[position].setTextColor(getResources().getColor(R.color.text_color_default));
            orderIcons[position].setImageResource(R.drawable.jiantou_default);
        }
    }

    private void showTimePopup() {
        // Each popup is created once; its dismiss listener is set again on every show, and all
        // three drop down from the first tab's underline.
        if (timePopup == null) {
            timePopup = new ExaminationTimePopup(this, new YearPickListener(this));
        }
        timePopup.setOnDismissListener(new ExaminationTimePopupDismissListener(this));
        updateOrderTabs(0, true);
        timePopup.showAsDropDown(orderLines[0]);
    }

    private void showTypePopup() {
        if (typePopup == null) {
            typePopup = new ChoicePopup(this, getResources().getStringArray(R.array.examination_type),
                    new ExaminationTypeFilterListener(this));
        }
        typePopup.setOnDismissListener(new ExaminationTypePopupDismissListener(this));
        updateOrderTabs(1, true);
        typePopup.showAsDropDown(orderLines[0]);
    }

    private void showResultPopup() {
        if (resultPopup == null) {
            resultPopup = new ChoicePopup(this, getResources().getStringArray(R.array.examination_result),
                    new ExaminationResultFilterListener(this));
        }
        resultPopup.setOnDismissListener(new ExaminationResultPopupDismissListener(this));
        updateOrderTabs(2, true);
        resultPopup.showAsDropDown(orderLines[0]);
    }
}

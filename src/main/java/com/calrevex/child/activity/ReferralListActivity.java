/*
 * Shows a paged, pull-to-refresh list of the current child's disease records fetched from the
 * server, under a header with the child's name and age. onCreate builds the views and then calls
 * reload. Every later fetch goes through requestPage, which builds a new ListCallback bound to the
 * shared adapter and refresh list. After each request that callback copies the adapter's data into
 * referrals and shows or hides the empty view. The row click listeners index referrals by the
 * clicked view's Integer tag, and screens opened from a row are started for a result, after which
 * the list reloads.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.adapter.ReferralListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Referral;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.ListCallback;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 疾病追踪列表。
 */
public class ReferralListActivity extends BaseActivity {

    /**
     * Hidden in initViews and shown again by onAfter only when the adapter holds no data after a
     * request.
     */
    private ViewGroup emptyView;
    private TextView emptyText;

    private PullToRefreshListView refreshList;
    private ListView listView;
    private ReferralListAdapter adapter;
    /** 当前页面 */
    private int page = 1;

    /**
     * Null until the first request finishes, then whatever adapter.getData() returns; every click
     * listener indexes into it.
     */
    private ArrayList<Referral> referrals;
    /** 请求参数 */
    private Map params;

    private View headerView;
    private TextView headerNameView;
    private TextView headerAgeView;

    /**
     * Callback of the latest request; each requestPage call replaces it, and onSuccess reads the
     * page number back from it.
     */
    private ListCallback<Referral, ListView> loader;

    /** 选中事项 */
    private int selectedIndex = -1;

    /**
     * Created lazily on the first edit click and reused afterwards, with its message and confirm
     * listener reset each time.
     */
    com.calrevex.child.widget.ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_referral_list);

        // The disease-tracking title is used only when the inherited title is empty.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.disease_tracking);
        }
        setBackVisible(false);

        initViews();
        // The first load passes shouldTip true, while pull-down refresh and results from other
        // screens pass false.
        reload(true);
    }

    void initViews() {
        emptyView = (ViewGroup) findViewById(R.id.a_referral_list_empty_vg);
        emptyText = (TextView) findViewById(R.id.in_empty_page_tv);
        refreshList = (PullToRefreshListView) findViewById(R.id.a_referral_list_refresh_lv);
        listView = (ListView) refreshList.getRefreshableView();

        refreshList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 resets to page 1 and reloads, type 2 requests more with the current page,
                // and any other value does nothing.
                int refreshType = refreshList.getRefreshType();
                if (refreshType == 1) {
                    page = 1;
                    reload(false);
                } else if (refreshType == 2) {
                    loadMore();
                }
            }
        });

        // referrals is still null at this point; the adapter receives the five listeners so that
        // row views can attach them.
        adapter = new ReferralListAdapter(this, referrals, letterListener, addListener, editListener, diseaseNameListener, itemClickListener);
        listView.setAdapter(adapter);

        initHeader();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        // The empty page stays hidden until onAfter finds the loaded data empty.
        emptyView.setVisibility(View.GONE);
        emptyText.setText(getResources().getString(R.string.referral_list_empty_tips));
    }

    /** 初始 header */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.v_referral_list_header, null);
        headerNameView = (TextView) headerView.findViewById(R.id.header_name_tv);
        headerAgeView = (TextView) headerView.findViewById(R.id.header_age_tv);

        fillHeaderName();
        fillHeaderAge();
    }

    /** 填充头部
     * 多加几个字体颜色变蓝
     * */
    private void fillHeaderName() {
        // The blue 16dp span starts where the name occurs in the text, so a name of "Tom" gives
        // "姓名:Tom" with the span covering indexes 3 to 6.
        String name = AppConfig.childName;
        String age = "姓名:" + name;
        int startIndex = age.indexOf(String.valueOf(name));
        int endIndex = age.length();

        SpannableString spanableInfo = new SpannableString(age);
        // The colour span uses INCLUSIVE_INCLUSIVE and the size span EXCLUSIVE_EXCLUSIVE, but both
        // cover the same range from the name to the end of the text.
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_txt_color)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerNameView.setText(spanableInfo);
    }
    private void fillHeaderAge() {
        // Same layout as the name line with a "年龄:" prefix; an age of "3" gives "年龄:3", styled
        // from index 3 to 4.
        String name =AppConfig.childAge;
        String age = "年龄:" + name;
        int startIndex = age.indexOf(String.valueOf(name));
        int endIndex = age.length();

        SpannableString spanableInfo = new SpannableString(age);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_txt_color)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerAgeView.setText(spanableInfo);
    }


    /**
     * Every reload restarts at page 1 and tags the callback with load type 10022.
     */
    private void reload(boolean isRefresh) {
        page = 1;
        requestPage(10022, isRefresh);
    }

    private void loadMore() {
        // Keeps the current page number, which changes only when onSuccess copies loader.getPage()
        // back after a successful request.
        requestPage(10021, false);
    }

    private void requestPage(int callbackType, boolean shouldTip) {
        loader = new ListCallback<Referral, ListView>(this, shouldTip, refreshList, adapter, "list", Referral.class) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Syncs the activity's page with the callback so that the next loadMore sends the
                // callback's page.
                page = loader.getPage();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                setLoading(true);
                setState(2);
            }

            @Override
            public void onBefore() {
                super.onBefore();
                setLoading(true);
                setState(1);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after both success and error, so the listeners always index the data the
                // adapter now shows.
                referrals = (ArrayList<Referral>) adapter.getData();
                if (referrals == null || referrals.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onListLoaded(List<Referral> data) {
            }
        };

        // One map is created once, then cleared and refilled before each request.
        if (params == null) {
            params = new HashMap(10);
        } else {
            params.clear();
        }

        // The child id is sent as the string "0" when AppConfig.childId is empty; page is sent as
        // an int.
        params.put("childID", TextUtils.isEmpty(AppConfig.childId) ? "0" :AppConfig.childId);
        params.put("page", page);

        logJson(new Gson().toJson(params));
        // The load type and page must be set on the callback before the request is handed to
        // HttpRequest.
        loader.setLoadType(callbackType);
        loader.setPage(page);
        new HttpRequest().request(this,
                "/childDisease/client/getDiseaseList.do",
                params,
                loader);
    }

    /** 转诊单 */
    private View.OnClickListener letterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("转诊单 mLetterListener");
            // The view's Integer tag is used as the index into referrals, and any tag outside 0 to
            // size minus 1 is ignored.
            Integer tag = (Integer) v.getTag();
            LogUtil.log("tag:" + tag);
            if (tag > -1 && tag < referrals.size()) {
                selectedIndex = tag;

                String referralUrl = referrals.get(selectedIndex).referralUrl;
                if (!TextUtils.isEmpty(referralUrl)) {
                    // The session value from PrefsUtil is appended as "&token=..." to the referral
                    // URL; rows without a URL open nothing.
                    startActivity(new Intent(ReferralListActivity.this, CommonWebActivity.class)
                            .putExtra("title", getString(R.string.referral_detail))
                            .putExtra("url", referralUrl + "&token=" + PrefsUtil.get(PrefsUtil.SESSION_KEY)));
                }
            }
        }
    };


    /** 转诊反馈 */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("转诊反馈 mAddListener");
            Integer tag = (Integer) v.getTag();
            LogUtil.log("tag:" + tag);
            if (tag > -1 && tag < referrals.size()) {
                selectedIndex = tag;

                Intent it = new Intent(ReferralListActivity.this, ReferralAddActivity.class);
                it.putExtra("referral", (Parcelable) referrals.get(selectedIndex));
                // Request code 100; onActivityResult ignores the code and reloads anyway.
                startActivityForResult(it, 100);
            }
        }
    };

    /** 修改 */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("修改/编辑 mEditListener");
            Integer tag = (Integer) v.getTag();
            LogUtil.log("tag:" + tag);
            if (tag > -1 && tag < referrals.size()) {
                selectedIndex = tag;
                if (dialog == null) {
                    // Built with this activity as its context the first time an edit is requested.
                    dialog = new com.calrevex.child.widget.ConfirmDialog(ReferralListActivity.this);
                }

                dialog.setMessage("修改反馈");
                // Reads selectedIndex when confirm is pressed, which holds the row just tapped
                // because this listener is replaced on each edit click.
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("111111111");
                        Intent it = new Intent(ReferralListActivity.this, ReferralAddActivity.class);
                        it.putExtra("referral", (Parcelable) referrals.get(selectedIndex));
                        startActivityForResult(it, 100);
                    }
                });

                dialog.show();
            }
        }
    };

    /** 疾病名称 */
    private View.OnClickListener diseaseNameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("疾病名称 mDiseaseNameListener");
            Integer tag = (Integer) v.getTag();
            LogUtil.log("tag:" + tag);
            if (tag > -1 && tag < referrals.size()) {
                selectedIndex = tag;

                Referral referral = referrals.get(selectedIndex);
                Intent it = new Intent(ReferralListActivity.this, ReferralTrackListActivity.class);
                it.putExtra("childDiseaseID", referral.childDiseaseID);
                it.putExtra("diseaseName", referral.diseaseName);
                // Request code 101; the track screen sets result 201 after its own changes, and
                // this activity reloads on any result.
                startActivityForResult(it, 101);
            }
        }
    };


    /**
     * 图片列表选择效果。
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // parent is a nested photo list whose tag holds the row index, and its adapter must be
            // a PhotoListAdapter for the cast to succeed.
            selectedIndex = (Integer) parent.getTag();
            Referral referral = referrals.get(selectedIndex);

            //跳转到大图
            ArrayList<Photo> photos = (ArrayList<Photo>) ((PhotoListAdapter) parent.getAdapter()).getData();
            Intent intent1 = new Intent(ReferralListActivity.this, ImageWithOriginalActivity.class);
            intent1.putExtra("image_list", photos);
            // The viewer opens the full photo list at the tapped position with original-image
            // display on.
            intent1.putExtra("current", position);
            intent1.putExtra("is_show_original", true);
            startActivity(intent1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("数据变化，需要刷新数据");
        // Reloads from page 1 for every request code and result code, including a cancelled
        // screen.
        reload(false);
    }
}

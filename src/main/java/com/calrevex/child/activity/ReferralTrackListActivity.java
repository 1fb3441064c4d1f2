/*
 * Shows the paged track records of one disease, chosen by the childDiseaseID and diseaseName
 * extras, with the disease name in a header. onCreate reads the extras before building the views
 * because the header needs the name. reload then fetches page 1 through requestPage, whose new
 * ListCallback feeds the shared adapter and refreshes referrals and the empty view. Rows open the
 * referral letter, the feedback form or a photo viewer. Any result from the form reloads the list
 * and sets result 201 for the caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.ReferralTrackListAdapter;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Referral;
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
public class ReferralTrackListActivity extends BaseActivity {

    private ViewGroup emptyView;

    private PullToRefreshListView refreshList;
    private ListView listView;
    private ReferralTrackListAdapter adapter;
    /** 请求参数 */
    private Map params;

    /** 当前页面 */
    private int page = 1;

    /**
     * Defaults to 0 when the caller passes no childDiseaseID extra; it is sent as a long in every
     * request.
     */
    private long childDiseaseId;
    private String diseaseName;
    private View headerView;
    private TextView headerDiseaseNameView;

    /**
     * Null until the first request finishes, then taken from adapter.getData() in onAfter; the
     * listeners index into it.
     */
    private ArrayList<Referral> referrals;

    private ListCallback<Referral, ListView> loader;

    /** 选中事项 */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_referral_track_list);

        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.referral_track_list);
        }
        setBackVisible(false);

        // The extras must be read first because initHeader shows diseaseName.
        readIntent();
        initViews();
        reload();
    }

    private void readIntent() {
        childDiseaseId = getIntent().getLongExtra("childDiseaseID", 0L);
        diseaseName = getIntent().getStringExtra("diseaseName");
    }

    private void initViews() {
        emptyView = (ViewGroup) findViewById(R.id.a_referral_track_list_empty_vg);

        refreshList = (PullToRefreshListView) findViewById(R.id.a_referral_track_list_refresh_lv);
        listView = (ListView) refreshList.getRefreshableView();

        refreshList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int refreshType = refreshList.getRefreshType();
                // Type 1 restarts from page 1, type 2 loads more with the current page, and other
                // values are ignored.
                if (refreshType == 1) {
                    page = 1;
                    reload();
                } else if (refreshType == 2) {
                    loadMore();
                }
            }
        });

        // Unlike the disease list, this adapter takes no disease-name listener, only four
        // handlers.
        adapter = new ReferralTrackListAdapter(this, referrals, letterListener, addListener, editListener, itemClickListener);
        listView.setAdapter(adapter);

        initHeader();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        // Stays hidden until onAfter finds the adapter data empty.
        emptyView.setVisibility(View.GONE);
    }

    /** 初始 header */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.v_referral_track_list_header, null);
        headerDiseaseNameView = (TextView) headerView.findViewById(R.id.header_disease_name_tv);
        // A missing diseaseName shows an empty header rather than failing.
        headerDiseaseNameView.setText(TextUtils.isEmpty(diseaseName) ? "" : diseaseName);
    }

    /**
     * Always passes shouldTip true, so pull-down refreshes and returns from the form request with
     * the tip as well.
     */
    protected void reload() {
        page = 1;
        requestPage(10022, true);
    }

    private void loadMore() {
        // Sends the page the last successful request left in page, tagged with load type 10021.
        requestPage(10021, false);
    }

    private void requestPage(int callbackType, boolean shouldTip) {
        // A new callback per request, bound to the shared adapter and refresh list.
        loader = new ListCallback<Referral, ListView>(this, shouldTip, refreshList, adapter, "list", Referral.class) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Copies the callback's page back so that the next loadMore continues from it.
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
                // Runs after success and error alike, keeping the listeners' indexes in line with
                // the adapter's data.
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

        // The map is reused across requests and cleared so that no stale key survives.
        if (params == null) {
            params = new HashMap(10);
        } else {
            params.clear();
        }
        // 在这里设置参数列表
        params.put("childDiseaseID", childDiseaseId);
        // Together with childDiseaseID, this is the only parameter sent to the track-list
        // endpoint.
        params.put("page", page);

        logJson(new Gson().toJson(params));
        // Load type and page are set on the callback before the request is sent.
        loader.setLoadType(callbackType);
        loader.setPage(page);
        new HttpRequest().request(this,
                "/childDisease/client/getDiseaseTrackList.do",
                params,
                loader);
    }


    /** 转诊单 */
    private View.OnClickListener letterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("转诊单 mLetterListener");
            Integer tag = (Integer) v.getTag();
            LogUtil.log("tag:" + tag);
            // The clicked view's Integer tag selects the record, and out-of-range tags are
            // ignored.
            if (tag > -1 && tag < referrals.size()) {
                selectedIndex = tag;

                String referralUrl = referrals.get(selectedIndex).referralUrl;
                if (!TextUtils.isEmpty(referralUrl)) {
                    // The session value is appended to the letter URL as "&token=..."; records
                    // without a URL open nothing.
                    startActivity(new Intent(ReferralTrackListActivity.this, CommonWebActivity.class)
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

                Intent it = new Intent(ReferralTrackListActivity.this, ReferralAddActivity.class);
                it.putExtra("referral", (Parcelable) referrals.get(selectedIndex));
                // Request code 100, which onActivityResult does not check.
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
                // Editing here opens the feedback form straight away, with no confirmation dialog,
                // exactly as the add action does.
                selectedIndex = tag;

                Intent it = new Intent(ReferralTrackListActivity.this, ReferralAddActivity.class);
                it.putExtra("referral", (Parcelable) referrals.get(selectedIndex));
                startActivityForResult(it, 100);
            }
        }
    };


    /** 图片列表选择效果。 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // The nested photo list's tag carries the row index, and its adapter must be a
            // PhotoListAdapter.
            selectedIndex = (Integer) parent.getTag();
            Referral referral = referrals.get(selectedIndex);

            //跳转到大图
            ArrayList<Photo> photos = (ArrayList<Photo>) ((PhotoListAdapter) parent.getAdapter()).getData();
            Intent intent1 = new Intent(ReferralTrackListActivity.this, ImageWithOriginalActivity.class);
            intent1.putExtra("image_list", photos);
            // The image viewer opens the whole photo list at the tapped position, with original
            // images shown.
            intent1.putExtra("current", position);
            intent1.putExtra("is_show_original", true);
            startActivity(intent1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("数据变化，需要刷新数据");
        // Reloads from page 1 whatever the request or result code.
        reload();
        // Result 201 is returned to ReferralListActivity when this screen finishes, and that
        // activity reloads on any result.
        setResult(201);
    }
}

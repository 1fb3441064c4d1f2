/*
 * Shows a paged, pull-to-refresh list of tracking entries for one disease record passed in the
 * launching intent, under a header that names the disease. Loading starts from loadData or a
 * refresh gesture and goes to loadPage, which sets the page counter, scroll target and empty tip
 * in shared fields. Then requestTracks posts those fields to the server, parseTracks turns the
 * reply into rows, and refreshList replaces or appends them in the adapter. Action code 10022
 * restarts at page one, and any other code appends the next page. Edit, feedback and status
 * screens are started for a result, and a returned 10015 reloads page one and passes 10015 on to
 * this activity's own caller.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.DiseaseTrackAdapter;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.DiseaseTrack;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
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

public class DiseaseTrackingStatusListActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View headerView;
    private TextView nameView;
    private Disease disease;
    private DiseaseTrackAdapter adapter;
    private List<DiseaseTrack> tracks, newTracks;

    /**
     * Request code shared by every child screen started for a result; onActivityResult reacts only
     * when the returned code matches it.
     */
    private final int requestCode = 100;
    /**
     * One-based page sent to the server; it is advanced before each append request and stepped
     * back when that request fails or returns no rows.
     */
    private int page = 1;
    /**
     * List position to scroll to after the next non-empty load, or -1 for none; it is reset to -1
     * once used.
     */
    private int selectPosition = -1;
    private int clickedPosition = -1;
    /**
     * Toast text shown when a load returns no rows: the no-data tip for page one, the no-more-data
     * tip for later pages.
     */
    private String emptyTip;
    private TextView feedbackView;

    @Bind(R.id.a_disease_tracking_status_ll)
    LinearLayout aDiseaseTrackingStatusLl;
    @Bind(R.id.a_disease_tracking_status_update)
    TextView aDiseaseTrackingStatusUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_disease_status_list);
        ButterKnife.bind(this);
        titleView.setText(R.string.disease_track_status);

        refreshListView = (PullToRefreshListView) findViewById(R.id.a_disease_tracking_lv);
        feedbackView = (TextView) findViewById(R.id.a_disease_tracking_status_feedback);
        disease = getIntent().getParcelableExtra("disease");
        // A result of 2 hides the update button entirely; otherwise the referral flag decides
        // whether the feedback and update bar is shown and wired to onClick.
        if (disease.result == 2) {
            showRightButton(false);
        } else {
            showRightButton(true);
            rightButton.setText(R.string.update_status);

            if (disease.isReferral == 1) {
                aDiseaseTrackingStatusLl.setVisibility(View.VISIBLE);
                feedbackView.setOnClickListener(this);
                aDiseaseTrackingStatusUpdate.setOnClickListener(this);
            } else {
                aDiseaseTrackingStatusLl.setVisibility(View.GONE);
            }
        }
        listView = (ListView) refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int type = refreshListView.getRefreshType();
                // 1: pull down, 2: pull up
                if (type == 1) {
                    page = 1;
                    loadPage(10022, false);
                } else if (type == 2) {
                    loadPage(10021, false);
                }

            }
        });

        initHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        // tracks is still null here, so the adapter starts empty until refreshList passes rows
        // through setData.
        adapter = new DiseaseTrackAdapter(DiseaseTrackingStatusListActivity.this, tracks, actionClickListener, photoClickListener);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a network the error view of type 1 is shown instead of requesting page one.
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            loadPage(10022, true);
        } else {
            showErrorView(true);
            setErrorType(1);
        }
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.v_disease_status_list_head, null);
        nameView = (TextView) headerView.findViewById(R.id.v_disease_status_list_tv_name);
        if (disease != null) {
            nameView.setText(String.format(getString(R.string.disease_name_format), disease.name));
        }
    }

    /**
     * Example: with 20 rows loaded from pages 1 and 2, a pull-up calls loadPage(10021), which sets
     * page to 3 and selectPosition to 20 before the request is sent.
     */
    private void loadPage(int actionType, boolean showLoadingTip) {
        if (actionType == 10022) {
            page = 1;
            emptyTip = getString(R.string.no_data);
        } else {
            page++;
            // With no rows yet, position 1 is used, the first position after the header.
            if (tracks == null || tracks.isEmpty()) {
                selectPosition = 1;
            } else {
                selectPosition = tracks.size();
            }
            emptyTip = getString(R.string.no_more_data);
        }
        requestTracks(showLoadingTip);
    }

    private void requestTracks(final boolean showLoading) {
        // The loading tip is shown only for the initial load; refresh gestures pass false, and
        // onAfter ends the pull-to-refresh state.
        JsonCallback jsonCallback = new JsonCallback(this, showLoading, showLoading) {
            @Override
            public void onAfter(String response, Exception e) {
                super.onAfter(response, e);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed append undoes the page++ from loadPage, so the next pull-up asks for
                // the same page again.
                if (page > 1) {
                    page--;
                }
                showErrorView(true);
                setErrorType(2);
            }

            @Override
            public void onSuccess(String response, Call call, Response response1) {
                super.onSuccess(response, call, response1);
                ApiResult apiResult = ResponseParser.parse(response);
                // Rows are parsed only for code 10000 with a non-null data part; any other reply
                // leaves the list unchanged and only shows the no-data toast.
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    parseTracks(apiResult.data);
                } else {
                    // 显示数据为空或请求失败
                    ToastUtil.show(DiseaseTrackingStatusListActivity.this, R.string.no_data);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // An empty child id is sent as "0".
        params.put("childid", TextUtils.isEmpty(AppConfig.childId)? "0" : AppConfig.childId);
        params.put("id", disease.id);
        params.put("sourceType", disease.sourceType);
        // page is read at send time, so loadPage must set it before this request is built.
        params.put("page", page);
        logRequest(new Gson().toJson(params));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.request(this, "disease/client/getAppDiseaseTrackList.do", params, jsonCallback);
    }


    private void parseTracks(Object o) {
        try {
            // data is cast to an org.json JSONObject whose "list" key holds the JSON array text; a
            // missing key, a failed cast or bad JSON all end as newTracks = null, which
            // refreshList treats as an empty page.
            JSONObject jsonObject = (JSONObject) o;
            String items = jsonObject.getString("list");
            if (TextUtils.isEmpty(items)) {
                newTracks = null;
            } else {
                newTracks = new Gson().fromJson(items, new TypeToken<List<DiseaseTrack>>() {
                }.getType());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            newTracks = null;
        }
        refreshList();
    }

    private void refreshList() {
        // The header is made visible as soon as a successful reply has been parsed, even when that
        // reply has no rows.
        headerView.setVisibility(View.VISIBLE);
        if (newTracks == null || newTracks.isEmpty()) {
            if (!TextUtils.isEmpty(emptyTip)) {
                ToastUtil.show(this, emptyTip);
            }
            // An empty first page clears the rows left from earlier, while an empty later page
            // leaves loaded rows in place, shows the "no more data" tip and steps the page back.
            if (page == 1 && tracks != null) {
                tracks.clear();
                adapter.setData(tracks);
            } else if (page > 1) {
                page--;
            }
        } else {
            // tracks is created on the first non-empty result; page one replaces all rows, while
            // later pages append to them.
            if (tracks == null) {
                tracks = new ArrayList<>();
            }
            if (page == 1) {
                tracks.clear();
            }
            tracks.addAll(newTracks);
            adapter.setData(tracks);
            // scroll the new data to the top
            if (selectPosition != -1) {
                listView.setSelection(selectPosition);
                selectPosition = -1;
            }
        }
    }

    @Override
    protected void startUpdate() {
        // Reached through the base activity's right button; it opens the status editor for this
        // disease without a track.
        startActivityForResult(new Intent(this, DiseaseTrackingUpdateActivity.class)
                .putExtra("disease", disease), requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_disease_tracking_status_feedback:
                // 父母反馈
                startActivityForResult(new Intent(DiseaseTrackingStatusListActivity.this, DiseaseTrackingUpdateActivity.class)
                        .putExtra("disease", disease).putExtra("typeId", 1), requestCode);
                break;
            case R.id.a_disease_tracking_status_update:
                // 更新状态
                startActivityForResult(new Intent(DiseaseTrackingStatusListActivity.this, DiseaseTrackingUpdateActivity.class)
                        .putExtra("disease", disease), requestCode);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row index is read from the view's tag; a tag of -1 or one past the end of tracks
            // is ignored so the index stays within the list.
            clickedPosition = (int) v.getTag();
            if (clickedPosition == -1 || clickedPosition >= tracks.size()) {
                return;
            }

            DiseaseTrack track = tracks.get(clickedPosition);
            // Rows with editable 2 open the referral page in a web view when a URL exists, with
            // the stored session value appended as a token parameter; all other rows open the
            // editor with the track and its disease.
            if (track.editable == 2) {
                // 转诊详情
                if (!TextUtils.isEmpty(track.referralUrl)) {
                    startActivity(new Intent(DiseaseTrackingStatusListActivity.this, CommonWebActivity.class)
                            .putExtra("title", getString(R.string.referral_detail))
                            .putExtra("url", track.referralUrl + "&token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY)));
                }
            } else {
                // 编辑
                startActivityForResult(new Intent(DiseaseTrackingStatusListActivity.this, DiseaseTrackingUpdateActivity.class)
                                .putExtra("diseaseTrack", (Parcelable) tracks.get(clickedPosition)).putExtra("disease", disease)
                        , requestCode);
            }
        }
    };

    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PhotoListAdapter adapter = (PhotoListAdapter) parent.getAdapter();
            // The viewer receives the smallPath of every photo in the tapped row's grid, plus the
            // tapped index as the starting image.
            ArrayList<Photo> data = (ArrayList<Photo>) adapter.getData();
            String[] list = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                list[i] = data.get(i).smallPath;
            }
            Intent intent = new Intent(DiseaseTrackingStatusListActivity.this, ImageActivity.class);
            intent.putExtra("image_list", list);
            intent.putExtra("current", position);
            startActivity(intent);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10015 result for this activity's own request code reloads page one; 10015 is also
        // set as this activity's result so its caller sees the change.
        if (requestCode == this.requestCode && resultCode == 10015) {
            page = 1;
            loadPage(10022, false);
            setResult(10015);
            if (data != null) {
                String state = data.getStringExtra("state");
                // If the editor reports the recovered state, the update button is hidden, as
                // onCreate does for a result of 2.
                if (getString(R.string.recover).equals(state)) {
                    showRightButton(false);
                }
            }
        }
    }
}

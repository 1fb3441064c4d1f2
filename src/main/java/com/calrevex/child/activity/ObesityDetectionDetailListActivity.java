/*
 * Shows a child's growth records as a paged, pull-to-refresh list loaded from the
 * "bmi/client/getChildBMIListFromKHS.do" endpoint. The child's id, birthday, sex and school come
 * from intent extras, with AppConfig filling any that are empty. Every load goes through
 * loadRecords, whose shared callback hands the "lihw" array to parseRecords and then to
 * showRecords. showRecords merges each page into records, using the shared page, scrollPosition
 * and emptyHint fields. The two row click listeners open the detail or add screen for a result,
 * and onActivityResult reloads the list or drops a row when those screens return 10015.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.ObesityRecordAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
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

public class ObesityDetectionDetailListActivity extends BaseActivity {
    private ViewGroup emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * Built with records while it may still be null; later rows reach it through setData in
     * showRecords.
     */
    private ObesityRecordAdapter adapter;

    /**
     * Built on the first loadRecords call and reused afterwards, so the progress flag passed on
     * that first call stays in effect for later requests.
     */
    private JsonCallback requestCallback;

    /**
     * records holds every page loaded so far and is what the adapter shows; fetchedRecords holds
     * only the most recent response.
     */
    private List<ObesityRecord> records, fetchedRecords;
    private ObesityRecord selectedRecord;

    private String studentId,birthday;
    private String sex;
    private String schoolId;

    /**
     * These codes tell onActivityResult whether the add screen or the detail screen returned.
     */
    private final int addRequestCode = 100, detailRequestCode = 102;

    // scrollPosition: list position to restore after loading, -1 when none
    private int selectedPosition = -1, scrollPosition = -1, page = 1;

    /**
     * emptyHint is the toast text shown when a load brings back no rows: "no data" for a first
     * page and "no more data" for a later page.
     */
    private String emptyHint = "", pendingMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_grow_record_detail_list);
        titleView.setText(R.string.detail_data);

        studentId = getIntent().getStringExtra("studentId");
        birthday = getIntent().getStringExtra("birthday");
        sex = getIntent().getStringExtra("sex");
        schoolId = getIntent().getStringExtra("schoolId");

        if (TextUtils.isEmpty(studentId)) {
            studentId = AppConfig.studentId;
        }
        if (TextUtils.isEmpty(birthday)) {
            birthday = AppConfig.birthday;
        }
        if (TextUtils.isEmpty(sex)) {
            sex = AppConfig.sex;
        }
        if (TextUtils.isEmpty(schoolId)) {
            schoolId = AppConfig.schoolId;
        }

        emptyView = (ViewGroup) findViewById(R.id.a_grow_record_detail_empty);
        emptyView.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.a_grow_record_detail_lv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int refreshType = refreshListView.getRefreshType();
                // 1: pulled from the top, 2: pulled from the bottom
                if (refreshType == 1) {
                    // A pull from the top starts over at page 1 and scrolls to the first row once
                    // the data arrives.
                    page = 1;
                    scrollPosition = 0;
                    emptyHint = getString(R.string.no_data);
                    loadRecords(false);
                } else if (refreshType == 2) {
                    // Example: with 20 rows shown and page 1, a bottom pull asks for page 2 and
                    // sets scrollPosition to 20, so the list lands on the first new row.
                    page++;
                    emptyHint = getString(R.string.no_more_data);
                    if (records != null) {
                        scrollPosition = records.size();
                    } else {
                        scrollPosition = 0;
                    }
                    loadRecords(false);
                }

            }
        });
        adapter = new ObesityRecordAdapter(this, records, addClickListener, detailClickListener);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Initial load, which resets paging and shows a progress indicator. With no connection it
     * shows the base activity's error view (type 1) instead.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (NetworkUtil.isConnected(this)) {
            page = 1;
            scrollPosition = 0;
            emptyHint = getString(R.string.no_data);
            loadRecords(true);
        } else {
            setErrorViewVisible(true);
            setErrorType(1);
        }
    }

    /**
     * Posts the current page and child id. The caller must set page, scrollPosition and emptyHint
     * first, because showRecords reads them when the response comes back.
     */
    private void loadRecords(boolean showProgress) {
        if (requestCallback == null) {
            requestCallback = new JsonCallback(this, showProgress, false) {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    super.onSuccess(body, call, response);
                    ApiResult result = ResponseParser.parse(body);
                    // Any code other than 10000, or a missing body or data, only reveals the empty
                    // view and leaves the shown rows as they are.
                    if (body == null || result == null || result.code != 10000 || result.data == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        parseRecords((JSONObject) result.data);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }

                @Override
                public void onAfter(String body, Exception e) {
                    super.onAfter(body, e);
                    // Ends the pull-to-refresh animation once the request has finished.
                    refreshListView.onRefreshComplete();
                }
            };
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("childId", studentId);

        logParams(new Gson().toJson(params));
        new HttpRequest().post(this, "bmi/client/getChildBMIListFromKHS.do", params, requestCallback);
    }

    /**
     * The "lihw" field holds a JSON array as a string, parsed into ObesityRecord objects. An empty
     * string gives null, which showRecords treats as no rows. A missing key or malformed JSON is
     * logged, and nothing on screen changes.
     */
    private void parseRecords(JSONObject json) {
        try {
            String body = json.getString("lihw");
            if (!TextUtils.isEmpty(body)) {
                fetchedRecords = new Gson().fromJson(body, new TypeToken<List<ObesityRecord>>() {
                }.getType());
            } else {
                fetchedRecords = null;
            }
            showRecords();
        } catch (Exception ex) {
            LogUtil.log(ex);
        }
    }

    /**
     * Example: page 2 returns 5 rows while 20 are shown, so records grows to 25. If page 2 returns
     * none, the "no more data" toast appears and the 20 rows stay.
     */
    private void showRecords() {
        if (fetchedRecords == null || fetchedRecords.isEmpty()) {
            if (!TextUtils.isEmpty(emptyHint)) {
                ToastUtil.show(this, emptyHint);
            }
            // Only an empty first page clears the list and shows the empty view. An empty later
            // page keeps the rows already loaded.
            if (page == 1) {
                if (records != null) {
                    records.clear();
                    adapter.setData(records);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {

            emptyView.setVisibility(View.GONE);
            if (records == null) {
                records = new ArrayList<>();
            }
            if (page == 1) {
                records.clear();
            }
            records.addAll(fetchedRecords);
            adapter.setData(records);
            // Restores the position only once, then sets it back to -1 so later data changes do
            // not move the list.
            if (scrollPosition != -1) {
                listView.setSelection(scrollPosition);
                scrollPosition = -1;
            }
        }
    }

    /**
     * For the add screen with 10015, returned data triggers a full reload. A null intent removes
     * the selected row locally instead. An out-of-range selection also reloads. Result 10015 is
     * then passed on to this activity's caller. For the detail screen with 10015, the list always
     * reloads from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addRequestCode && resultCode == 10015) {
            if (selectedPosition != -1 && records != null && records.size() > selectedPosition) {
                if (data != null) {
                    page = 1;
                    scrollPosition = 0;
                    emptyHint = getString(R.string.no_data);
                    loadRecords(true);
                } else {
                    records.remove(selectedPosition);
                }
                adapter.notifyDataSetChanged();
            } else {
                page = 1;
                scrollPosition = 0;
                emptyHint = getString(R.string.no_data);
                loadRecords(true);
            }
            setResult(10015);
        } else if (requestCode == detailRequestCode && resultCode == 10015) {
            page = 1;
            scrollPosition = 0;
            emptyHint = getString(R.string.no_data);
            loadRecords(true);
        }
    }

    /**
     * The row's view tag carries its position in records. The position is checked against the
     * current size, so a tag from a row that has since gone starts nothing.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag();
            selectedPosition = tag;
            if (selectedPosition != -1 && selectedPosition < records.size()) {
                selectedRecord = records.get(selectedPosition);
                startActivityForResult(new Intent(ObesityDetectionDetailListActivity.this, ObesityDetectionDetailActivity.class).putExtra("Record", selectedRecord)
                    .putExtra("studentId",studentId)
                    .putExtra("birthday",birthday)
                    .putExtra("schoolId",schoolId)
                    .putExtra("sex",sex)
                    ,
                    detailRequestCode);
            }
        }
    };

    /**
     * Like the detail listener, but it opens the add screen with the row's record and the child's
     * id and birthday. Its result is handled under addRequestCode.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag();
            selectedPosition = tag;
            if (selectedPosition != -1 && selectedPosition < records.size()) {
                selectedRecord = records.get(selectedPosition);
                startActivityForResult(new Intent(ObesityDetectionDetailListActivity.this, ObesityDetectionAddActivity.class)
                    .putExtra("record", selectedRecord)
                    .putExtra("studentId",studentId)
                    .putExtra("birthday",birthday)
                    , addRequestCode);
            }
        }
    };
}

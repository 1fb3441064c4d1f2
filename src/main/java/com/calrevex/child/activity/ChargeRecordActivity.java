/*
 * Lists charge records from the pts/exchange/list endpoint in a pull-to-refresh list, ten per
 * page. ButterKnife binds mPullView, initViews attaches the adapter and the pull listener, and
 * loadCharges posts pageNum and pageSize through one reused ListCallback. That callback fills the
 * adapter, ends the pull and reports the page number back. When the list is still empty after a
 * result, the error view shows the no-record message.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.ChargeRecordAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ChargeDetail;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.ListCallback;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.HashMap;

import yuerhelper.com.R;

public class ChargeRecordActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate, which has to run before initViews reads it.
     */
    @Bind(R.id.activity_charge_list_lv)
    PullToRefreshListView mPullView;

    private ListView listView;
    private ChargeRecordAdapter adapter;
    private HashMap params;
    private ListCallback<ChargeDetail, ListView> pageCallback;
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_charge_record);
        ButterKnife.bind(this);
        titleText.setText(R.string.charge_record);
        initViews();
        reload();
    }

    @Override
    protected void reload() {
        super.reload();
        // Offline, no request is made and the error view shows type 1.
        if (NetworkUtil.isConnected(ChargeRecordActivity.this)) {
            loadCharges(true, 10022);
        } else {
            showErrorView(true);
            setErrorType(1);
        }
    }

    private void initViews() {
        listView = (ListView) mPullView.getRefreshableView();
        adapter = new ChargeRecordAdapter(this, null);
        listView.setAdapter(adapter);

        mPullView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                switch (mPullView.getRefreshType()) {
                    case 1:
                        // A pull-down resets to page one before loading; a pull-up keeps pageNum
                        // as the callback last left it.
                        pageNum = 1;
                        loadCharges(false, 10022);
                        break;
                    case 2:
                        loadCharges(false, 10021);
                        break;
                }
            }
        });
    }

    private void loadCharges(boolean withDialog, int type) {
        if (pageCallback == null) {
            // Built once, so the withDialog value of the first call applies to every later load.
            pageCallback = new ListCallback<ChargeDetail, ListView>(this, withDialog, mPullView, adapter, ChargeDetail.class) {
                @Override
                public void onResult(Object obj) {
                    super.onResult(obj);
                    // pageNum is read back from the callback after each result, which keeps this
                    // activity's page in step with the callback's.
                    pageNum = getPageNum();
                    if (adapter.getList() == null || adapter.getList().size() == 0) {
                        showErrorView(true);
                        setErrorType(-1);
                        errorText.setText(R.string.no_charge_record);
                    }
                }
            };
        }
        // Page and load type are set again before every post, since the callback is shared.
        pageCallback.setPageNum(pageNum);
        pageCallback.setLoadType(type);
        if (params == null) {
            params = new HashMap(2);
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        new HttpRequest().post(this, "https://www.app-server.example/", "pts/exchange/list", params, pageCallback);
    }

}

/*
 * Shows a pull-to-refresh list of picture entries for one student, whose id comes from the
 * "studentId" intent extra. onCreate loads the layout, finds the list, sets refresh and item-click
 * listeners that each receive this activity, and starts a load task only when a network is
 * available. The list, paging and index fields are package-visible so the helper classes that hold
 * this activity can read and update them.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.PhotoDateAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

public class KindSchoolTimeActivity extends BaseActivity {

    /**
     * This class never assigns pictures or morePictures, so they stay null until code holding this
     * activity sets them.
     */
    List<SchoolAndFamiliaData> pictures;

    /** 适配器 */
    PhotoDateAdapter adapter;

    List<SchoolAndFamiliaData> morePictures;

    /** 页码 */
    int pageIndex = 1;

    /** 加载更多前的条数 */
    int previousCount = 0;

    /** 来源类型（学校风采） */
    int sourceType = 2;

    /** 下拉刷新控件 */
    PullToRefreshListView pullListView;

    /** item点击事件使用 */
    int selectedIndex = 0;

    /** 学校风采id */
    int schoolTimeId = 0;

    String studentId;

    private void initListView() {
        pullListView.setOnRefreshListener(new SchoolTimeRefreshListener(this));
        ((ListView) pullListView.getRefreshableView())
                .setOnItemClickListener(new SchoolTimeItemClickListener(this));
        // The refresh starts only after both listeners are set, so the refresh listener is already
        // in place when it runs.
        pullListView.startRefresh(0L);
    }

    /**
     * Shows a long no-network toast and returns false when no connection is available, and returns
     * true otherwise. Callers skip loading on false.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.no_net,
                           Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setView(R.layout.app_kind_school_time);
        titleView.setText(R.string.school_time2);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_window);
        // This is null when the caller passes no such extra. It is stored unchanged for the helper
        // classes.
        studentId = getIntent().getStringExtra("studentId");
        initListView();
        if (checkNetwork()) {
            // initListView must run first so the list and its listeners exist before loading. The
            // true flag and the single argument 0 are passed straight to the task.
            new SchoolTimeLoadTask(this, true).execute(new Integer[] { 0 });
        }
    }
}

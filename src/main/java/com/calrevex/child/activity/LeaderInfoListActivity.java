/*
 * Shows the parent's notifications page by page in a pull-to-refresh list. onCreate shows an alert
 * badge from the intent and restores the list and page index after recreation. initList then wires
 * the adapter, item click and refresh listeners, and starts a refresh when there is nothing to
 * show. loadInfoPage posts Notification_GetListByPaging_Parent with student id, user id, page size
 * 15 and the current pageIndex to a lazily created InfoListLoader. Coming back from a detail
 * screen with RESULT_OK replaces the selected entry with the returned one, marked as read.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.adapter.PublishInfoAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Info;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class LeaderInfoListActivity extends BaseActivity {
    
    /**
     * 家长更新园长通知提醒
     */
    public  static String ALERT_COUNT_KEY = "alert_count";
    
    /**
     * 布局之上拉加载列表
     */
    PullToRefreshListView refreshList;
    private ListView listView;
    
    /**
     * 适配到列表的数据源和数据适配器
     */
    List<Info> infos;
    PublishInfoAdapter infoAdapter;
    
    /**
     * 上拉加载之页码，默认页码为1
     */
    int pageIndex = 1;
    
    /**
     * 上拉加载之列表分页请求，请求回调及请求参数
     */
    Info selectedInfo;
    PagedListCallback<Info, ListView> pageCallback;
    private RequestParams listParams;
    
    int alertCount = 0;
    /**
     * 保存用户选中的列表项
     */
    int selectedPosition = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局，初始化控件
        setView(R.layout.a_leader_publish_info);
        titleView.setText(R.string.inform);
        Intent data = getIntent();
        alertCount = data.getIntExtra(ALERT_COUNT_KEY, 0);
        // A count of zero leaves the badge as the layout set it. Counts above 99 are capped, so
        // 150 shows "99+" while 7 shows "7".
        if (alertCount != 0) {
            alertView.setVisibility(View.VISIBLE);
            if (alertCount > 99) {
                alertView.setText("99+");
            } else {
                alertView.setText(String.valueOf(alertCount));
            }
        }
        setMenuVisible(true);
        menuView.setText(R.string.alert);
        
        // After recreation, the list and page index come from onSaveInstanceState, so initList
        // finds data and skips the automatic refresh. pageIndex falls back to 1 if it is missing.
        if (savedInstanceState != null) {
            infos = savedInstanceState.getParcelableArrayList("list");
            pageIndex = savedInstanceState.getInt("index", 1);
        }
        initList();
    }
    
    private void initList() {
        refreshList = (PullToRefreshListView) findViewById(R.id.a_leader_publish_info_lv);
        listView = refreshList.getRefreshableView();
        
        // 上拉加载列表控件及其列表项点击事件
        infoAdapter = new PublishInfoAdapter(this, infos);
        
        listView.setAdapter(infoAdapter);
        listView.setOnItemClickListener(new InfoListItemClickListener(this));
        refreshList.setOnRefreshListener(new InfoListRefreshListener(this));
        // Only a null or empty list starts a refresh at once, with a delay of 0.
        if (infos == null || infos.size() == 0) {
            refreshList.startRefresh(0L);
        }
    }
    
    /**
     * 加载一页通知
     */
    final void loadInfoPage(int requestCode, boolean refresh) {
        if (pageCallback == null) {
            pageCallback = new InfoListLoader(this, this, refreshList, infoAdapter);
        }
        
        // The params are built once with the session ids and a page size of 15. Only PageIndex is
        // rewritten on each call, and the callback receives the same pageIndex, so the request and
        // its handler agree on the page.
        if (listParams == null) {
            listParams = new RequestParams();
            listParams.put("studentId", UserSession.studentId);
            listParams.put("userId", UserSession.userId);
            listParams.put("PageSize", 15);
            
        }
        
        listParams.put("PageIndex", pageIndex);
        pageCallback.setRequestCode(requestCode);
        pageCallback.setPageIndex(pageIndex);
        listParams.logParams();
        new NetworkTask(this, refresh)
        .executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/Notification.asmx", "Notification_GetListByPaging_Parent",
                        listParams, pageCallback);
    }
    
    @Override
    protected void onMenuClick() {
        // Hides the badge and records result 10015 for the screen that opened this one. setResult
        // only takes effect when this activity finishes.
        alertView.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, KindAlertActivity.class));
        setResult(10015);
    }
    
    /**
     * 从通知详情返回后，将对应的通知列表项标为已读并刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Info is marked read before it goes into the list. selectedPosition is
        // bounds-checked, so a position past the end leaves the list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            selectedInfo = data.getParcelableExtra("Info");
            // 更新相关的通知
            selectedInfo.isRead = true;
            if (infos != null && selectedPosition < infos.size()) {
                infos.set(selectedPosition, selectedInfo);
                infoAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The cast requires infos to be an ArrayList or null. A null list is saved as null,
            // and onCreate then finds nothing and starts a fresh load.
            outState.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) infos);
            outState.putInt("index", pageIndex);
        }
    }
}

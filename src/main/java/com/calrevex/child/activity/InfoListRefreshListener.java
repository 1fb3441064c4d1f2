/*
 * Maps the notice list's pull-to-refresh type to a page load. Type 1 resets pageIndex to 1 and
 * loads with mode 10022. Type 2 loads with mode 10021 from the current pageIndex. Other types do
 * nothing.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * 通知列表刷新监听
 * 
 */
class InfoListRefreshListener implements OnRefreshListener {
    
    @Override
    public void onRefresh() {
        int type = activity.refreshList.getRefreshType();
        if(type == 1) {
            activity.pageIndex = 1;
            activity.loadInfoPage(10022, false);
        } else if(type == 2) {
            activity.loadInfoPage(10021, false);
        }
    }
    
    InfoListRefreshListener(LeaderInfoListActivity activity) {
        this.activity = activity;
    }
    
    final LeaderInfoListActivity activity;
}

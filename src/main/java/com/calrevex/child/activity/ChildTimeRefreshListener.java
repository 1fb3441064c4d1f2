/*
 * Starts a ChildTimeLoadTask from the pull-to-refresh list of KindChildTimeActivity. Refresh type
 * 1 reloads from page 1. Type 2 records the current list size in pageCount, advances pageIndex and
 * loads the next page.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class ChildTimeRefreshListener implements OnRefreshListener {
    final KindChildTimeActivity activity;

    ChildTimeRefreshListener(KindChildTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int type = activity.refreshList.getRefreshType();
        // Any refresh type other than 1 or 2 starts no load.
        if (type == 1) { // 下拉刷新
            // reset indexs
            activity.pageIndex = 1;
            // request data
            new ChildTimeLoadTask(activity, false).execute(0);
        } else if (2 == type) {// 上拉刷新
            // Loading more needs an existing timeList, because the task appends to it and scrolls
            // to pageCount. Without one, the refresh is ended and a no-network toast is shown.
            if (activity.timeList != null) {
                // record last position
                activity.pageCount = activity.timeList.size();
                activity.pageIndex++;
                // request data
                new ChildTimeLoadTask(activity, false).execute(1);
            } else { // 无网络或服务器不可用
                activity.refreshList.onRefreshComplete();
                ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
            }
        }
    }
}

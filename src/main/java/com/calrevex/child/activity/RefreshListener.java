/*
 * Handles pull-to-refresh for CookOrCourseActivity. Type 1 resets page to 1 and runs
 * CookCourseLoadTask with 0. Type 2, when items exists, advances page, records items.size() in
 * pageCount and runs the task with 1.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class RefreshListener implements OnRefreshListener {
    final CookOrCourseActivity activity;

    RefreshListener(CookOrCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int type = activity.listView.getRefreshType();
        // Any refresh type other than 1 or 2 does nothing.
        if (type == 1) { // 下拉刷新
            // reset indexs
            activity.page = 1;
            // request data
            new CookCourseLoadTask(activity, false).execute(0);
        } else if (2 == type) {// 上拉刷新
            // Without an items list there is nothing to append to, so the refresh is ended with a
            // no-network toast.
            if (activity.items != null) {
                // record last position
                activity.page++;
                activity.pageCount = activity.items.size();
                // request data
                new CookCourseLoadTask(activity, false).execute(1);
            } else { // 无网络或服务器不可用
                activity.listView.onRefreshComplete();
                ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
            }
        }
    }
}

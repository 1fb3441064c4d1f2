/*
 * Handles pull-to-refresh on the class notice list: pull-down restarts at page 1 with argument
 * "0", and pull-up asks InformLoadTask for the next page with argument "1".
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class InformRefreshListener implements OnRefreshListener {
        final KindMoreClassInformActivity activity;

        InformRefreshListener(KindMoreClassInformActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            int type = activity.listView.getRefreshType();
            // 1：下拉刷新；2：上拉加载更多
            if (type == 1) {
                activity.pageIndex = 1;
                new InformLoadTask(activity, false).execute("0");
            } else if (2 == type) {
                if (activity.informs != null) {
                    activity.pageIndex = activity.pageIndex + 1;
                    // totalCount is taken before the new page arrives; for example, 15 notices at
                    // pageIndex 1 give totalCount 15 and pageIndex 2.
                    activity.totalCount = activity.informs.size();
                    new InformLoadTask(activity, false).execute("1");
                } else {
                    // With no list yet there is nothing to page from, so the indicator is stopped
                    // and a no-network toast is shown.
                    activity.listView.onRefreshComplete();
                    ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
                }
            }
        }
    };

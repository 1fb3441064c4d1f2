/*
 * Pull-to-refresh handler for LeaderVideoMonitorActivity: refresh type 1 resets to page 1 and
 * loads with code 10022, type 2 loads with code 10021, and other types do nothing.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class LeaderVideoRefreshListener implements OnRefreshListener {
    final LeaderVideoMonitorActivity activity;

    LeaderVideoRefreshListener(LeaderVideoMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int refreshType = activity.pullListView.getRefreshType();
        if (refreshType == 1) {
            activity.page = 1;
            activity.loadPage(10022, false);
        } else if (refreshType == 2) {
            activity.loadPage(10021, false);
        }
    }
}

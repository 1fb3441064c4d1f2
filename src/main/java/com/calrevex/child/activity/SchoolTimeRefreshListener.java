/*
 * Turns a pull on the refresh list into a SchoolTimeLoadTask run. A type 1 pull reloads from page
 * 1, and a type 2 pull asks for the next page.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class SchoolTimeRefreshListener implements OnRefreshListener {
    final KindSchoolTimeActivity activity;

    SchoolTimeRefreshListener(KindSchoolTimeActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        int currentRefreshType = this.activity.pullListView.getRefreshType();
        if (currentRefreshType == 1) {
            // pageIndex is reset before the task reads it in buildRequest.
            this.activity.pageIndex = 1;
            new SchoolTimeLoadTask(this.activity, false).execute(0);
        } else if (2 == currentRefreshType) {
            // With no first page loaded there is nothing to extend, so the pull is ended with a
            // network toast and pageIndex is left unchanged.
            if (this.activity.pictures != null) {
                this.activity.pageIndex = this.activity.pageIndex + 1;
                // Recorded before the load so the list can jump to the first new row, for example
                // position 15 after one full page.
                this.activity.previousCount = this.activity.pictures.size();
                new SchoolTimeLoadTask(this.activity, false).execute(1);
                return;
            }
            this.activity.pullListView.onRefreshComplete();
            ToastUtil.show(this.activity.getApplicationContext(), R.string.no_net_or_service);
        }
    }
}

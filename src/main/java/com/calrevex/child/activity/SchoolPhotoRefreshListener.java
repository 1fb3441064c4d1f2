/*
 * On pull-to-refresh, resets paging to page 1 and starts a first-page photo load with showProgress
 * false; the task ends the refresh in showResult.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class SchoolPhotoRefreshListener implements OnRefreshListener {
    final SchoolPhotoActivity activity;

    SchoolPhotoRefreshListener(SchoolPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;

        SchoolPhotoLoadTask task = new SchoolPhotoLoadTask(activity, false);
        // 0: load the first page
        task.execute(0);
    }
}

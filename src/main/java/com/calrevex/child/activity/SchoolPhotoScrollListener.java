package com.calrevex.child.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

/**
 * Loads the next page when scrolling stops with the last row visible.
 */
class SchoolPhotoScrollListener implements OnScrollListener {
    final SchoolPhotoActivity activity;

    SchoolPhotoScrollListener(SchoolPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (activity.photos != null) {
                    // The page index goes up before the request; SchoolPhotoLoadTask lowers it
                    // again on result 3 when no more data comes back, or 5 when the page fails.
                    activity.pageIndex++;

                    // The old list size is kept so the list can scroll to the first newly added
                    // row once the page is appended.
                    activity.scrollState = activity.photos.size();
                    SchoolPhotoLoadTask task = new SchoolPhotoLoadTask(activity, true);
                    // 1: load the next page
                    task.execute(1);
                } else {
                    // With no list loaded there is nothing to page, so the refresh ends and a
                    // no-network notice is shown.
                    activity.refreshLayout.onRefreshComplete();
                    ToastUtil.showToast(activity.getApplicationContext(), R.string.no_net_or_service);
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
    }
}

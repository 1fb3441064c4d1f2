/*
 * Maps a pull-to-refresh on the search result list to a page load chosen by refresh type.
 */
package com.calrevex.child.erbao.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * Description: 刷新数据
 */
class ErBaoSearchResultRefreshListener implements OnRefreshListener {
    final ErBaoSearchResultActivity activity;
    ErBaoSearchResultRefreshListener(ErBaoSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int refreshType = activity.contentList.getRefreshType();
        // Refresh type 1 resets the page to 1 before loading, type 2 loads with the current page,
        // and other types are ignored.
        if (refreshType == 1) {
            activity.page = 1;
            activity.loadPage(10022);
        } else if (refreshType == 2) {
            activity.loadPage(10021);
        }
    }

}

/*
 * Maps a pull-to-refresh on the category list to a page load chosen by refresh type.
 */
package com.calrevex.child.erbao.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * Description: 刷新数据
 */
class ErBaoTypeRefreshListener implements OnRefreshListener {

    final ErBaoTypeActivity activity;

    ErBaoTypeRefreshListener(ErBaoTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int refreshType = activity.contentList.getRefreshType();
        // Type 1 restarts from page 1, type 2 loads with page as it stands, and other values do
        // nothing.
        if (refreshType == 1) {
            activity.page = 1;
            activity.loadPage(10022);
        } else if (refreshType == 2) {
            activity.loadPage(10021);
        }
    }

}

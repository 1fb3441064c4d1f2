/*
 * Maps a pull-to-refresh on the video list to a page load chosen by refresh type.
 */
package com.calrevex.child.erbao.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * Description: 刷新监听
 */
class ErBaoVideoListRefreshListener implements OnRefreshListener {

    final ErBaoVideoListActivity activity;

    ErBaoVideoListRefreshListener(ErBaoVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
       int refreshType = activity.contentList.getRefreshType();
       // Type 1 sets page back to 1 before loading, type 2 loads with page unchanged, and other
       // values trigger nothing.
       if (refreshType == 1) {
           activity.page = 1;
           activity.loadPage(10022);
       } else if (refreshType == 2) {
           activity.loadPage(10021);
       }
    }

}

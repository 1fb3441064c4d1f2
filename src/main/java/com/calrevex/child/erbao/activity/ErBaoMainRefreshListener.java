/*
 * Turns a pull-to-refresh on the main list into a page load chosen by the list's refresh type.
 */
package com.calrevex.child.erbao.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * Description: 刷新数据
 */
class ErBaoMainRefreshListener implements OnRefreshListener {
    final ErBaoMainActivity activity;

    ErBaoMainRefreshListener(ErBaoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int refreshType = activity.contentList.getRefreshType();
        // Type 1 resets page to 1 before loading, type 2 loads without touching page, and any
        // other type loads nothing.
        if (refreshType == 1) {
            activity.page = 1;
            activity.loadPage(10022);
        } else if (refreshType == 2) {
            activity.loadPage(10021);
        }
    }

}

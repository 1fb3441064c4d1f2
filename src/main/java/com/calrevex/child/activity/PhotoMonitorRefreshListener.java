/*
 * Maps the album list's pull-to-refresh type to a load. Type 1 resets pageIndex to 1 and loads
 * with mode 10022. Type 2 loads with mode 10021 at the current pageIndex. Any other type does
 * nothing.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/**
 * 班级相片刷新
 * 
 */
class PhotoMonitorRefreshListener implements OnRefreshListener {
    
    @Override
    public void onRefresh() {
        int type = activity.refreshList.getRefreshType();
        if(type == 1) {
            activity.pageIndex = 1;
            activity.loadAlbumPage(10022, false);
        } else if(type == 2) {
            activity.loadAlbumPage(10021, false);
        }
    }
    
    PhotoMonitorRefreshListener(LeaderPhotoMonitorActivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoMonitorActivity activity;
}

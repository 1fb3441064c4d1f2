/*
 * Stores the album index from the tapped view's Integer tag in selectedPosition, then asks the
 * activity to load that album. The order matters because loadSelectedAlbum takes no arguments.
 */
package com.calrevex.child.activity;

import android.view.View;

/**
 * 班级相片位置点击事件
 * 
 */
class PhotoMonitorPositionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        activity.selectedPosition = (Integer)v.getTag();
        activity.loadSelectedAlbum();
    }

    PhotoMonitorPositionClickListener(LeaderPhotoMonitorActivity activity) {
        this.activity = activity;
    }

    final LeaderPhotoMonitorActivity activity;
}

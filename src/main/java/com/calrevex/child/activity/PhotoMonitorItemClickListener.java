/*
 * Opens the album detail screen when an album item view is tapped. The album index comes from the
 * view's Integer tag rather than from a list position.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

/**
 * 班级相片条目点击事件
 * 
 */
class PhotoMonitorItemClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        // The tag must be an Integer; any other type throws on the cast.
        activity.selectedPosition = (Integer)v.getTag();
        activity.selectedAlbum = activity.albums.get(activity.selectedPosition);
        // A null entry at that index is skipped, but selectedPosition has already been updated.
        if(activity.selectedAlbum != null) {
            activity.startActivityForResult(new Intent(activity, LeaderAlbumDetailActivity.class)
                    .putExtra("album_id", activity.selectedAlbum.id), 2);
        }
    }
    
    PhotoMonitorItemClickListener(LeaderPhotoMonitorActivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoMonitorActivity activity;
}

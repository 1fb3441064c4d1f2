/*
 * Opens LeaderAlbumDetailActivity for a tapped album row in LeaderPhotoMonitorActivity. Before
 * starting it with request code 2, it records the album and its index in the activity.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 相册行事件处理
 * 
 */
class PhotoMonitorAlbumClickListener implements AdapterView.OnItemClickListener {
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.albums directly. PhotoMonitorAlbumLoader resets that list to
        // the adapter's items after each load.
        activity.selectedAlbum = activity.albums.get(position);
        activity.selectedPosition = position;
        activity.startActivityForResult(new Intent(activity, LeaderAlbumDetailActivity.class)
                .putExtra("album_id", activity.selectedAlbum.id), 2);
    }
    
    PhotoMonitorAlbumClickListener(LeaderPhotoMonitorActivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoMonitorActivity activity;
}

/*
 * Opens PreviewClassPhotoActivity for a photo tapped inside an album's photo grid on
 * LeaderPhotoMonitorActivity. The grid's Integer tag gives the album index, which becomes
 * selectedPosition and selectedAlbum. The tapped position indexes the grid adapter's photo list,
 * and that whole list is sent to the preview.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.adapter.PhotoAdapter;
import com.calrevex.child.bean.Photo2;

import java.util.ArrayList;

class PhotoMonitorPhotoClickListener implements AdapterView.OnItemClickListener {
    
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is read from the grid itself, so each grid must carry its album index as an
        // Integer.
        activity.selectedPosition = (Integer)parent.getTag();
        activity.selectedAlbum = activity.albums.get(activity.selectedPosition);
        PhotoAdapter adapter = (PhotoAdapter) parent.getAdapter();
        ArrayList<Photo2> photos = (ArrayList<Photo2>) adapter.getItems();
        Intent intent = new Intent(activity, PreviewClassPhotoActivity.class);
        intent.putExtra("ARG_PHOTO_LIST", photos);
        intent.putExtra("ARG_POSITION", position);
        // Request code 1 separates photo previews from album detail launches, which use 2.
        activity.startActivityForResult(intent, 1);
    }
    
    PhotoMonitorPhotoClickListener(LeaderPhotoMonitorActivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoMonitorActivity activity;
}

/*
 * Opens PreviewClassPhotoActivity for a tapped photo in the album detail grid. It passes the
 * adapter's whole photo list together with the tapped index, so the preview starts at that photo.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.adapter.PhotoAdapter;
import com.calrevex.child.bean.Photo2;

import java.util.ArrayList;

/**
 * 相册-相片行事件
 * 
 */
class AlbumPhotoItemClickListener implements AdapterView.OnItemClickListener {

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoAdapter adapter = (PhotoAdapter) parent.getAdapter();
        // The cast assumes PhotoAdapter.getItems returns an ArrayList, which putExtra can carry as
        // a Serializable. position indexes this same list, so position 2 opens the third photo.
        ArrayList<Photo2> photos = (ArrayList<Photo2>) adapter.getItems();
        Intent intent = new Intent(activity, PreviewClassPhotoActivity.class);
        intent.putExtra("ARG_PHOTO_LIST", photos);
        intent.putExtra("ARG_POSITION", position);
        // Request code 1 identifies this preview when its result returns to the activity.
        activity.startActivityForResult(intent, 1);
    }

    AlbumPhotoItemClickListener(LeaderAlbumDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderAlbumDetailActivity activity;
}

/*
 * Applies a freshly loaded comment list to the album held by LeaderAlbumDetailActivity and redraws
 * the list. It then sets the activity result so the caller receives the updated album under the
 * "Album" extra.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

/**
 * 相册评论回调
 * 
 */
class AlbumDiscussCallback implements DiscussListener {

    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        // A null list is ignored. An empty list still counts: it sets discussNum to 0 and
        // isDisucss to true.
        if (discusses != null) {
            activity.album.discussLs = discusses;
            activity.album.discussNum = activity.album.discussLs.size();
            activity.album.isDisucss = true;
            activity.showDiscussList(discusses);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Album", activity.album));
        }
    }

    AlbumDiscussCallback(LeaderAlbumDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderAlbumDetailActivity activity;
}

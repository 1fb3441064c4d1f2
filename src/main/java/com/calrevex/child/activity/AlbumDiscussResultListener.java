/*
 * Implements DiscussListCallback with the same effect as the album DiscussListener. It stores the
 * loaded comments on activity.album, updates the count and flag, redraws, and returns the album to
 * the caller as the "Album" result extra.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;

import java.util.List;

/**
 * 相册评论结果处理
 * 
 */
class AlbumDiscussResultListener implements DiscussListCallback {

    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        if (discusses != null) {
            activity.album.discussLs = discusses;
            // discussNum comes from the list size, so three comments give discussNum 3. setResult
            // runs last, so the returned album already carries the new list and count.
            activity.album.discussNum = discusses.size();
            activity.album.isDisucss = true;
            activity.showDiscussList(activity.album.discussLs);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Album", activity.album));

        }
    }

    AlbumDiscussResultListener(LeaderAlbumDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderAlbumDetailActivity activity;
}

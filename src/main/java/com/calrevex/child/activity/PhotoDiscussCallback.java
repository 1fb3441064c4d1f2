/*
 * Applies a loaded comment list to the photo in LeaderPhotoDetailAcitivity. It stores the list,
 * count and commented flag on activity.photo and updates discussCountView. It then returns the
 * photo under the "data" result extra and redraws the list.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

/**
 * 相片评论回调
 * 
 */
class PhotoDiscussCallback implements DiscussListener {
    
    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        // A null list changes nothing. An empty list still sets isDisucss to true, with a count of
        // 0.
        if(discusses != null) {
            activity.photo.discussLs = discusses;
            activity.photo.discussNum = activity.photo.discussLs.size();
            activity.photo.isDisucss = true;
            NetworkUtil.setCount(activity.photo.discussNum, activity.discussCountView);
            // The photo goes back under the key "data", unlike the album and notice screens, so
            // the caller must read that key.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", activity.photo));
            activity.showDiscussList(discusses);
        }
    }
    

    
    PhotoDiscussCallback(LeaderPhotoDetailAcitivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoDetailAcitivity activity;
}

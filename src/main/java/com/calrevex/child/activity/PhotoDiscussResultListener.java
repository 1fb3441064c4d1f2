/*
 * Works as the DiscussListCallback counterpart of the photo comment callback. Loaded comments
 * replace activity.photo's list, and the count and commented flag are updated. discussCountView
 * shows the new count, and the photo is returned as the "data" extra before the list is redrawn.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

/**
 * 相片评论结果处理
 * 
 */
class PhotoDiscussResultListener implements DiscussListCallback {
    
    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        if(discusses != null) {
            activity.photo.discussLs = discusses;
            // The count comes straight from the list size, so two comments set discussNum to 2 and
            // the label to the same value.
            activity.photo.discussNum = discusses.size();
            activity.photo.isDisucss = true;
            NetworkUtil.setCount(activity.photo.discussNum, activity.discussCountView);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", activity.photo));
            activity.showDiscussList(discusses);
        }
    }
    
    PhotoDiscussResultListener(LeaderPhotoDetailAcitivity activity) {
        this.activity = activity;
    }
    
    final LeaderPhotoDetailAcitivity activity;
}

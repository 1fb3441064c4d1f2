/*
 * Applies a loaded comment list to the notice in LeaderInfoDetailActivity. It stores the list and
 * count on activity.info, writes the count into discussView, sets the "Info" result for the caller
 * and redraws the comment list.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

/**
 * 通知评论回调
 * 
 */
class InfoDiscussCallback implements DiscussListener {

    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        // A null list means no update. An empty list sets discussNum to 0 and shows that count.
        if (discusses != null) {
            activity.info.discussLs = discusses;
            activity.info.discussNum = activity.info.discussLs.size();
            NetworkUtil.setCount(activity.info.discussNum, activity.discussView);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Info", activity.info));
            activity.showDiscussList(discusses);
        }
    }

    InfoDiscussCallback(LeaderInfoDetailActivity activity) {
        this.activity = activity;
    }
    
    final LeaderInfoDetailActivity activity;
}

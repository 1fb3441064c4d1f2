/*
 * Performs the same notice-comment update as the DiscussListener variant, but for the
 * DiscussListCallback interface. The loaded comments and their count go onto activity.info, the
 * count label and list are refreshed, and the updated notice is returned as the "Info" result.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

/**
 * 通知评论结果处理
 * 
 */
class InfoDiscussResultListener implements DiscussListCallback {

    @Override
    public void onDiscussesLoaded(List<Discuss> discusses) {
        if (discusses != null) {
            activity.info.discussLs = discusses;
            activity.info.discussNum = activity.info.discussLs.size();
            // The label takes its value from the list size, so five comments show 5 before the
            // list itself is redrawn.
            NetworkUtil.setCount(activity.info.discussNum, activity.discussView);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Info", activity.info));
            activity.showDiscussList(discusses);
        }
    }

    InfoDiscussResultListener(LeaderInfoDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderInfoDetailActivity activity;
}

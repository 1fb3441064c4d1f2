/*
 * Handles the reply to a like toggle on a video: a null result or code 10001 goes to the base
 * PraiseCallback, and any other code flips the selected video's liked flag, takes the new like
 * count from the result's type field and refreshes the list.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.http.PraiseCallback;

import yuerhelper.com.R;

class VideoZanTask extends PraiseCallback {
    final LeaderVideoMonitorActivity activity;

    VideoZanTask(LeaderVideoMonitorActivity activity, Context context, String params, int action) {
        super(context, params, action);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult temp = (TaskResult) result;
        if (temp == null || temp.code == 10001) {
            super.onSuccess(result);
        } else {
            ToastUtil.show(context, R.string.operation_success);
            activity.video.isZan = !activity.video.isZan;
            activity.video.zanCount = temp.type;
            // Writes back at activity.index, so index and video must still refer to the toggled
            // item when the reply arrives.
            activity.videos.set(activity.index, activity.video);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Handles the reply to a praise toggle on an album in LeaderPhotoMonitorActivity's list. An
 * accepted reply updates the selected album's praiser text, count and isZan flag. It then writes
 * the album back into activity.albums at selectedPosition and refreshes the adapter. Other replies
 * go to the base PraiseCallback.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.http.PraiseCallback;

import yuerhelper.com.R;

/**
 * 班级相片赞任务
 * 
 */
class PhotoMonitorPraiseTask extends PraiseCallback {
    
    @Override
    public void onSuccess(Object data) {
        TaskResult result = (TaskResult) data;
        // Only a null result or code 10001 is passed to the base handler.
        if (result != null && result.code != 10001) {
            ToastUtil.show(context, R.string.operation_success);
            activity.selectedAlbum.PraiseUserInfos = result.data.toString();
            activity.selectedAlbum.praiseNum = result.type;
            activity.selectedAlbum.isZan = !activity.selectedAlbum.isZan;
            // selectedPosition must still point at the praised album when the reply arrives, since
            // the update is written to that index.
            activity.albums.set(activity.selectedPosition, activity.selectedAlbum);
            activity.albumAdapter.notifyDataSetChanged();
        } else {
            super.onSuccess(data);
        }
    }

    PhotoMonitorPraiseTask(LeaderPhotoMonitorActivity activity, Context context, String id, int type) {
        super(context, id, type);
        this.activity = activity;
    }

    final LeaderPhotoMonitorActivity activity;
}

/*
 * Handles the reply to a praise toggle on the photo shown by LeaderPhotoDetailAcitivity. An
 * accepted reply stores the praiser text and count on activity.photo, flips isZan, redraws the
 * praise area and returns the photo as the "data" result. A null result or code 10001 goes to the
 * base PraiseCallback.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.http.PraiseCallback;

import yuerhelper.com.R;

/**
 * 班级相片赞任务
 * 
 */
class PhotoPraiseTask extends PraiseCallback {
    
    @Override
    public void onSuccess(Object data) {
        TaskResult result = (TaskResult) data;
        if(result != null && result.code != 10001) {
            ToastUtil.show(context, R.string.operation_success);
            activity.photo.PraiseUserInfos = result.data.toString();
            // The reply's type field is used as the new praise count, so type 4 shows 4 praises.
            activity.photo.praiseNum = result.type;
            // isZan is flipped locally, not read from the reply, so each accepted reply inverts it
            // once.
            activity.photo.isZan = !activity.photo.isZan;
            activity.showPraise();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", activity.photo));
        } else {
            super.onSuccess(data);
        }    
    }

    PhotoPraiseTask(LeaderPhotoDetailAcitivity activity, Context context, String id, int type) {
        super(context, id, type);
        this.activity = activity;
    }
    
    final LeaderPhotoDetailAcitivity activity;
}

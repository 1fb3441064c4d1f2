/*
 * Handles the reply to a praise toggle on the album shown by LeaderAlbumDetailActivity. The base
 * PraiseCallback is built with the item id and type. On an accepted reply this class copies the
 * returned praise data onto activity.album, flips isZan, redraws the praise area and returns the
 * album as the "Album" result.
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
 * 相册赞任务
 * 
 */
class AlbumPraiseTask extends PraiseCallback {

    @Override
    public void onSuccess(Object data) {
        TaskResult result = (TaskResult) data;
        // Any non-null result whose code is not 10001 is handled here. A null result or code 10001
        // goes to the base onSuccess.
        if(result != null && result.code != 10001) {
            ToastUtil.show(context, R.string.operation_success);
            // The reply's data becomes the praiser list text, and its type field becomes the new
            // praise count.
            activity.album.PraiseUserInfos = result.data.toString();
            activity.album.praiseNum = result.type;
            // isZan is inverted rather than read from the reply, so each accepted reply flips the
            // local state once.
            activity.album.isZan = !activity.album.isZan;
            activity.showPraise();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Album", activity.album));
        } else {
            super.onSuccess(data);
        }
    }

    AlbumPraiseTask(LeaderAlbumDetailActivity activity, Context context, String id, int type) {
        super(context, id, type);
        this.activity = activity;
    }

    final LeaderAlbumDetailActivity activity;
}

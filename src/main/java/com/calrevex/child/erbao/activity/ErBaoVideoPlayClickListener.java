/*
 * Handles a click on a video's like control: logged-in users toggle the like on the tagged video,
 * while others see a dialog whose confirm action opens login.
 */
package com.calrevex.child.erbao.activity;

import android.view.View;

import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.erbao.bean.ErbaoVideo;

/**
 * Description: 点赞
 */
class ErBaoVideoPlayClickListener implements View.OnClickListener {

    final ErBaoVideoListActivity activity;

    ErBaoVideoPlayClickListener(ErBaoVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn()) {
            // The tag must be the row's ErbaoVideo; it becomes selectedVideo, which
            // ErBaoVideoOperateLoader reads when judging the result.
            activity.selectedVideo = (ErbaoVideo) v.getTag();
            activity.togglePraise();
        } else {
            DialogFactory.createApplyBindDialog(activity, new ErBaoVideoLoginClickListener(this)).show();
        }
    }

}

/*
 * Opens LookUpImgActivity for a tapped notice image, passing FilePathPrefix joined with the
 * relative path stored in the view's tag.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 通知-图片点击事件
 * 
 */
class InfoImageClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String path = v.getTag().toString();
        // An empty tag path does nothing; the prefix is not checked here.
        if (!TextUtils.isEmpty(path)) {
            activity.startActivity(new Intent(activity, LookUpImgActivity.class).putExtra("path", activity.info.FilePathPrefix + path));
        }
    }

    InfoImageClickListener(LeaderInfoDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderInfoDetailActivity activity;
}

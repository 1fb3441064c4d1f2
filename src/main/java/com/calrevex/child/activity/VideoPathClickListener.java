/*
 * Starts a download of the video whose path is stored as the clicked view's tag; the tag must not
 * be null.
 */
package com.calrevex.child.activity;

import android.view.View;

class VideoPathClickListener implements View.OnClickListener {
    final LeaderVideoMonitorActivity activity;

    VideoPathClickListener(LeaderVideoMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadVideo(v.getTag().toString());
    }
}

/*
 * Selects a video by the integer index in the clicked view's tag, then asks
 * LeaderVideoMonitorActivity to delete it.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.bean.Video;

class VideoTagClickListener implements View.OnClickListener {
    final LeaderVideoMonitorActivity activity;

    VideoTagClickListener(LeaderVideoMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.index = (Integer) v.getTag();
        // An index outside the list leaves the previously selected video in place, and deleteVideo
        // still runs.
        if (activity.videos != null && activity.index < activity.videos.size()) {
            activity.video = activity.videos.get(activity.index);
        }
        activity.deleteVideo();
    }
}

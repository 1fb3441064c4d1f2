/*
 * Plays the tapped video in LeaderVideoMonitorActivity, looking it up in the activity's videos
 * list by the clicked position.
 */
package com.calrevex.child.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Video;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final LeaderVideoMonitorActivity activity;

    VideoItemClickListener(LeaderVideoMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Video video = activity.videos.get(position);
        // Null entries and entries with an empty path are ignored, so nothing is played for them.
        if (video != null && !TextUtils.isEmpty(video.path)) {
            activity.playVideo(video.path);
        }
    }
}

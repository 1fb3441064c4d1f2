/*
 * Caches the views of one video list row, including the clickable praise container, so
 * ErbaoVideoAdapter rebinds recycled rows without looking them up again.
 */
package com.calrevex.child.erbao.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    ImageView coverView;
    ImageView zanIconView;
    ViewGroup zanContainer;
    TextView  zanCountView;
    TextView  titleView;
    TextView  doctorView;
    final ErbaoVideoAdapter adapter;

    VideoViewHolder(ErbaoVideoAdapter adapter) {
        this.adapter = adapter;
    }
}

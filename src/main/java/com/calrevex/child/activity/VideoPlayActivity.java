/*
 * Plays the video at the "url" extra in a VideoView driven by a MediaController. A loading dialog
 * stays up until the player is prepared, and then playback starts. Taps on the top or bottom views
 * close the screen, and a missing or empty url closes it immediately.
 */
package com.calrevex.child.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

/**
 * @describe 播放视频
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;
    private MediaController mediaController;
    private String url;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        // Uses the base class's onCreatePlain and sets the layout with setContentView, not the
        // setView used by the other screens.
        super.onCreatePlain(bundle);
        setContentView(R.layout.a_video_play);
        findViewById(R.id.view_top).setOnClickListener(VideoPlayActivity.this);
        findViewById(R.id.view_bottom).setOnClickListener(VideoPlayActivity.this);
        videoView = (VideoView) findViewById(R.id.videoview);
        //这里是设置播放控制
        mediaController = new MediaController(this, false);
        // The controller is anchored to the VideoView and controls the same view.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        //为视频文件设置相应的控制条
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        url = getIntent().getStringExtra("url");
        // An empty url finishes the screen before the loading dialog is created or any video is
        // set.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The dialog is dismissed only if it is still showing, and then playback starts.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                videoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top:
                finish();
                break;
            case R.id.view_bottom:
                finish();
                break;
            default:
                // Clicks on any view other than the two close areas go to the base class.
                super.onClick(v);
                break;
        }
    }
}

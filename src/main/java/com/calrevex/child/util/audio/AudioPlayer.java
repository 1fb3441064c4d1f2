/*
 * Wraps one MediaPlayer, which play() builds anew for each playback: it loads the current path
 * asynchronously and starts once the player is prepared. Progress is reported by a runnable on a
 * main-looper handler. The runnable reposts itself every PROGRESS_INTERVAL ms only while the
 * player is playing, so it ends by itself when playback stops; pause, stop, completion, reset and
 * release also remove it. setPath must come before play, since play reads the field, and every
 * listener callback reads the path at the moment it fires.
 */
package com.calrevex.child.util.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.calrevex.child.util.LogUtil;

/**
 * The one audio player of the app (a MediaPlayer): plays a file or URL, reports its position every
 * 200 ms while playing and tells the listener when it starts, pauses, ends or stops.
 */
public class AudioPlayer {
    private static final int PROGRESS_INTERVAL = 200;

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private String path;
    private AudioPlayerListener listener;
    /**
     * Bound to the main looper, so progress ticks always reach the listener on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition(), path, AudioPlayer.this);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private AudioPlayer() {
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSource(String path) {
        setPath(path);
    }

    /**
     * Plays the path from its start, once it is prepared.
     */
    public void play() {
        // Dropping the earlier player first keeps a single MediaPlayer alive at a time and cancels
        // its progress task before the new one starts.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onStart(path, AudioPlayer.this);
                }
                startProgress();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgress();
                if (listener != null) {
                    listener.onComplete(path, AudioPlayer.this);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // Preparation is asynchronous: onStart and the first progress tick come later, from
            // the prepared listener. If setDataSource throws, prepareAsync is skipped, the error
            // is only logged and no start event follows.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void start() {
        play();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopProgress();
            if (listener != null) {
                listener.onPause(path, this);
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart(path, this);
            }
            startProgress();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            stopProgress();
            try {
                // If stop throws IllegalStateException, the error is logged and the listener still
                // gets onStop; the player object is kept, unlike after release.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.logException(e);
            }
            if (listener != null) {
                listener.onStop(path, this);
            }
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            stopProgress();
            // Returns the player to idle without telling the listener, unlike stop.
            mediaPlayer.reset();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            stopProgress();
            mediaPlayer.release();
            // With the field null, pause, resume, stop and reset do nothing until the next play.
            mediaPlayer = null;
        }
    }

    private void startProgress() {
        // Removing before posting keeps a single progress chain even when startProgress runs twice
        // in a row.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTask);
    }
}

/*
 * One instance holds the file path, limit and listener set by create; start() builds a new
 * MediaRecorder and a one-second Timer, and the private finish() is the single teardown used by
 * stop(), the limit callback and activity destruction. Which listener method follows finish tells
 * how the recording ended: onRecordReady after stop, onRecordLimit at the limit, onRecordDone on
 * destroy or a failed start. Progress calls come from the Timer's own thread.
 */
package com.calrevex.child.util.audio;

import android.app.Activity;
import android.app.Application;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.calrevex.child.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Records the microphone into an AAC file up to a maximum length (a MediaRecorder).
 */
public class AudioRecorder {

    private String filePath;
    private int maxSeconds;
    private RecordListener listener;
    /**
     * recorder and timer are null whenever nothing is recording; finish and stop test them, so a
     * second call does nothing.
     */
    private MediaRecorder recorder;
    private Timer timer;
    private int seconds;

    public static AudioRecorder create(String filePath, int maxSeconds, RecordListener listener) {
        AudioRecorder player = new AudioRecorder();
        player.filePath = filePath;
        player.maxSeconds = maxSeconds;
        player.listener = listener;
        return player;
    }

    private AudioRecorder() {
    }

    /**
     * Lets the recorder go when the activity is destroyed.
     */
    public void attach(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The callback is registered application-wide, so it filters for this activity and
                // unregisters itself, firing at most once; onRecordDone follows even if nothing
                // was recording.
                if (destroyed == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    finish();
                    listener.onRecordDone();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * Starts a new recording into the file.
     */
    public void start() {
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and file,
        // then prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        // The limit is in milliseconds: maxSeconds 60 gives 60000.
        recorder.setMaxDuration(maxSeconds * 1000);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    finish();
                    listener.onRecordLimit();
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.logException(e);
            // The half-set recorder is released and nulled, so a later stop() sees no recording.
            recorder.release();
            recorder = null;
            listener.onRecordDone();
            return;
        }
        seconds = 0;
        timer = new Timer();
        // The first tick comes after one second, so the first progress value is 1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds++;
                listener.onRecordProgress(seconds);
            }
        }, 1000, 1000);
    }

    /**
     * Ends the recording; the file is then complete.
     */
    public void stop() {
        if (recorder != null) {
            finish();
            listener.onRecordReady();
        }
    }

    private void finish() {
        // The timer is cancelled first so no progress arrives after the recording ends.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when almost no data was recorded; catching it
                // lets release still run.
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.logException(e);
            }
            recorder.release();
            recorder = null;
        }
    }
}

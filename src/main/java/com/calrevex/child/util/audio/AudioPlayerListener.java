package com.calrevex.child.util.audio;

/**
 * Told what an AudioPlayer does; extra is the path being played. Each event has several names
 * (onStart, onPlaying, onPlayStart; onPause, onPaused, onPlayPause; onComplete, onCompletion,
 * onPlayComplete, onFinished, onRecordFinished; onProgress, onRecordProgress2; onStop,
 * onRecordStopped): a listener overrides the one it uses.
 */
public abstract class AudioPlayerListener {

    /**
     * Each default calls the next name in turn. Overriding an earlier name without calling super
     * cuts off the later ones.
     */
    public void onStart(Object extra, AudioPlayer player) {
        onPlaying(extra, player);
    }

    public void onPlaying(Object extra, AudioPlayer player) {
        onPlayStart(extra, player);
    }

    public void onPlayStart(Object extra, AudioPlayer player) {
    }

    public void onPause(Object extra, AudioPlayer player) {
        onPaused(extra, player);
    }

    public void onPaused(Object extra, AudioPlayer player) {
        onPlayPause(extra, player);
    }

    public void onPlayPause(Object extra, AudioPlayer player) {
    }

    public void onComplete(Object extra, AudioPlayer player) {
        onCompletion(extra, player);
    }

    public void onCompletion(Object extra, AudioPlayer player) {
        onPlayComplete(extra, player);
    }

    public void onPlayComplete(Object extra, AudioPlayer player) {
        onFinished(extra, player);
    }

    /**
     * Completion falls through to onRecordFinished, the last name in this chain.
     */
    public void onFinished(Object extra, AudioPlayer player) {
        onRecordFinished(extra, player);
    }

    public void onRecordFinished(Object extra, AudioPlayer player) {
    }

    /**
     * The position played so far, in milliseconds.
     */
    public void onProgress(int position, Object extra, AudioPlayer player) {
        // AudioPlayer calls this about every 200 ms on the main looper.
        onRecordProgress2(position, extra, player);
    }

    public void onRecordProgress2(int position, Object extra, AudioPlayer player) {
    }

    public void onStop(Object extra, AudioPlayer player) {
        onRecordStopped(extra, player);
    }

    public void onRecordStopped(Object extra, AudioPlayer player) {
    }
}

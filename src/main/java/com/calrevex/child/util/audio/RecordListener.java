package com.calrevex.child.util.audio;

/**
 * Told what an AudioRecorder recording does; the calls come from a background thread.
 */
public interface RecordListener {

    /**
     * The recording was stopped and its file is complete.
     */
    void onRecordReady();

    /**
     * Seconds recorded so far, once a second while recording.
     */
    void onRecordProgress(int seconds);

    /**
     * The recorder was let go: with its activity, or because it could not start.
     */
    void onRecordDone();

    /**
     * The maximum length was reached; the recording stopped and its file is complete.
     */
    void onRecordLimit();
}

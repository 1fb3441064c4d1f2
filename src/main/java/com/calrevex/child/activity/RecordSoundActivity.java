/*
 * Drives a record-then-review audio screen. It checks microphone and storage permissions, prepares
 * a cache file and creates the AudioRecorder held in `player`. When recording ends, it reads the
 * file's length and switches to playback through the AudioPlayer held in `recorder`. The `state`
 * field moves through the six RECORD_STATE values, mostly in toggleState, and each change is
 * followed by updateUi, which derives images, labels and enabled flags from it. Recorder callbacks
 * arrive through the RecordListener methods and player callbacks through RecordStateListener, and
 * both rewrite `state`. Completing hands the file path back as the result, while cancelling or
 * deleting removes the file.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.audio.AudioPlayer;
import com.calrevex.child.util.audio.AudioRecorder;
import com.calrevex.child.util.audio.AudioPlayerListener;
import com.calrevex.child.util.audio.RecordListener;
import com.calrevex.child.widget.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuerhelper.com.R;

public class RecordSoundActivity extends BaseActivity implements RecordListener {
    // States of the screen: recording first, then playback of the recorded file
    private static final int RECORD_STATE_PREPARED = 1;
    private static final int RECORD_STATE_RECORDING = 2;
    private static final int RECORD_STATE_PAUSE = 3;
    private static final int RECORD_STATE_PLAYING = 4;
    private static final int RECORD_STATE_PAUSED = 5;
    private static final int RECORD_STATE_RESUME = 6;

    @Bind(R.id.delete_record_sound_iv) ImageView deleteIv;
    @Bind(R.id.record_sound_main_iv) ImageView mainIv;
    @Bind(R.id.stop_iv) ImageView stopIv;
    @Bind(R.id.record_sound_time_tv) TextView timeRecordTv;
    @Bind(R.id.record_sound_total_time_tv) TextView totalTimeTv;
    @Bind(R.id.record_sound_main_tv) TextView mainSoundTv;

    /**
     * Set only by prepareFile; it stays null if the file cannot be created, which startRecording
     * guards against with TextUtils.isEmpty.
     */
    private String filePath;
    /**
     * Despite its name this holds the AudioRecorder that captures sound into filePath.
     */
    private AudioRecorder player;
    /**
     * Despite its name this holds the AudioPlayer for reviewing the file; it stays null until
     * onRecordPrepared, so every use is null-checked.
     */
    private AudioPlayer recorder;
    /**
     * Whole seconds, set from the file's metadata in onRecordPrepared and reset to 0 by
     * deleteRecording.
     */
    private int recordDuration;
    private int state;
    private boolean paused;

    /**
     * Pauses review playback when audio output becomes noisy, such as when headphones are
     * unplugged; recording itself is not affected.
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                if (isPlaybackState()) {
                    pauseRecorder();
                }
            }
        }
    };

    /**
     * PAUSED is left out because playback is already paused there.
     */
    private boolean isPlaybackState() {
        return state == RECORD_STATE_PLAYING || state == RECORD_STATE_RESUME;
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setView(R.layout.activity_record_sound);
        ButterKnife.bind(this);
        initViews();
        bindClicks();
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerNoisyReceiver();
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        registerReceiver(noisyReceiver,filter);
    }

    private void initViews () {
        showLeftText(true);
        titleText.setText(R.string.sound_recording);
        leftText.setText(R.string.cancel); leftText.setBackground(null);
        showRightText(true);
        rightText.setText(R.string.complete);
        setLeftEnabled(true);
        setRightEnabled(false);
        // Set before checkPermissions, because with permissions already granted the recording
        // setup runs at once from there.
        state = RECORD_STATE_PREPARED;
        checkPermissions();

    }

    private void prepareFile() {
        // The name is fixed, so every session reuses and overwrites the same cache file.
        final File file = new File(getExternalCacheDir(), "childSound.aac");
        if (!file.exists()) {
            try {
                file.createNewFile();
                filePath = file.getAbsolutePath();
                startRecording();
            } catch (IOException e) {
                LogUtil.log(e.getLocalizedMessage());
                e.printStackTrace();
            }
        } else {
            filePath = file.getAbsolutePath();
            startRecording();
        }
    }

    public void setLeftEnabled(boolean enabled) {
        leftText.setEnabled(enabled);
        leftText.setTextColor(NetworkUtil.getColor(this,
                enabled ? R.color.white : R.color.white_alpha_50));
    }

    public void setRightEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
        rightText.setTextColor(NetworkUtil.getColor(this,
                enabled ? R.color.text_yellow_color_default_2 : R.color.text_yellow_color_default_alpha));
    }

    @Override
    protected void onRightClick() {
        Intent data = new Intent();
        // Only reached once the right button is enabled, which updateUi does in the PAUSE state,
        // so the path points at a finished recording.
        data.putExtra("AUDIO_FILE_PATH", filePath);
        setResult(RESULT_OK, data);
        finish();
    }


    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            prepareFile();
        } else {
            // The request code 110 must match the check in onRequestPermissionsResult, or the
            // result is ignored.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 110) {
            // The indexes follow the order of the requested array: 0 is RECORD_AUDIO and 1 is
            // WRITE_EXTERNAL_STORAGE.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                prepareFile();
            } else {
                ToastUtil.show(this, R.string.err_permissions_in_set);
                finish();
            }
        }

    }

    private void startRecording() {
        if (!TextUtils.isEmpty(filePath)) {
            // Only creates the recorder; capture starts later in startPlayer, when the user taps
            // the main button in the PREPARED state.
            player = AudioRecorder.create(filePath, 300, this);
            player.attach(this);
        }
    }


    @Override
    protected void onLeftClick() {
        // In PREPARED nothing has been recorded, so the screen closes without asking.
        if (state != RECORD_STATE_PREPARED) {
            confirmCancel();
        } else {
            finish();
        }
    }

    private void confirmCancel() {
        new ConfirmDialog(this, R.string.tips_for_cancle_save_sound, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardRecording();
            }
        }).show();
    }

    /**
     * The file is deleted only when `recorder` exists, which happens after onRecordPrepared;
     * cancelling before that leaves the file in the cache.
     */
    private void discardRecording() {
        if (recorder != null) {
            recorder.reset();
            recorder.stop();
            recorder = null;
            if (!TextUtils.isEmpty(filePath)) {
                new File(filePath).delete();
            }
        }
        finish();
    }

    private void bindClicks() {
        mainIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        stopIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.delete_record_sound_iv:
                confirmDelete();
                break;
            case R.id.record_sound_main_iv:
                toggleState();
                break;
            case R.id.stop_iv:
                stopRecording();
                break;
            default:
                break;
        }

    }

    /**
     * The stop button leaves playback and returns to review state PAUSE, putting the total length
     * back into the time label.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
        state = RECORD_STATE_PAUSE;
        showDuration(recordDuration);
        updateUi();

    }

    private void confirmDelete() {
        new ConfirmDialog(this, R.string.tips_for_delete_sound, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecording();
            }
        }).show();

    }

    /**
     * Returns the screen to PREPARED with an empty timer and deletes the file; filePath itself is
     * kept.
     */
    private void deleteRecording() {
        if (recorder != null) {
            recorder.stop();
        }
        recordDuration = 0;
        state = RECORD_STATE_PREPARED;
        timeRecordTv.setText(""); updateUi();
        new File(filePath).delete();
    }

    @Override
    public void onBackPressed() {
        onLeftClick();
    }

    /**
     * Advances one step per tap: PREPARED→RECORDING→PAUSE→PLAYING→PAUSED→RESUME, then RESUME and
     * PAUSED alternate. Leaving RECORDING only stops the recorder, and the final length is read
     * later when onRecordReady fires.
     */
    public void toggleState() {
        switch (state) {
            case RECORD_STATE_PREPARED:
                state = RECORD_STATE_RECORDING;
                setRightEnabled(false); setLeftEnabled(false);
                startPlayer();
                break;
            case RECORD_STATE_RECORDING:
                state = RECORD_STATE_PAUSE;
                setRightEnabled(true); setLeftEnabled(true);
                // Despite its name this stops the AudioRecorder in `player`.
                pausePlayer();
                break;
            case RECORD_STATE_PAUSE:
                // Each tap from PAUSE restarts playback from the start of the file through
                // startPlayback.
                state = RECORD_STATE_PLAYING;
                startPlayback();
                break;
            case RECORD_STATE_PLAYING:
                state = RECORD_STATE_PAUSED;
                pauseRecorder();
                break;
            case RECORD_STATE_PAUSED:
                state = RECORD_STATE_RESUME;
                if (recorder != null) {
                    recorder.resume();
                }
                break;
            case RECORD_STATE_RESUME:
                state = RECORD_STATE_PAUSED;
                pauseRecorder();
                break;
            default:
                break;

        }
        updateUi();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback, and stops an active recording through pausePlayer.
        if (isPlaybackState()) {
            pauseRecorder();
        } else if (state == RECORD_STATE_RECORDING) {
            paused = true;
            pausePlayer();
        }
    }

    private void startPlayer() {
        if (player != null) {
            player.start();
        }
    }

    private void pausePlayer(){
        if (player != null) {
            player.stop();
        }
    }

    private void pauseRecorder() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    private void startPlayback() {
        if (recorder != null) {
            if (!TextUtils.isEmpty(filePath)) {
                // Stops any earlier playback and sets the path again before play, so review always
                // starts fresh from the file.
                recorder.stop();
                recorder.setPath(filePath);
                recorder.play();
            }
        }
    }

    private void updateUi() {
        // hasRecording without PAUSE means PLAYING, PAUSED or RESUME, the only states that show
        // the total time and the stop button.
        totalTimeTv.setVisibility(hasRecording() && state != RECORD_STATE_PAUSE ? View.VISIBLE : View.INVISIBLE);
        stopIv.setVisibility(hasRecording() && state != RECORD_STATE_PAUSE ? View.VISIBLE : View.GONE);
        deleteIv.setVisibility(hasRecording() ? View.VISIBLE: View.GONE);
        switch (state) {
            case RECORD_STATE_PREPARED:
                mainIv.setImageResource(R.drawable.ic_prepare_record_sound);
                mainSoundTv.setText(R.string.prepare_to_record_sound);
                setLeftEnabled(true); setRightEnabled(false);
                break;
            case RECORD_STATE_RECORDING:
                mainIv.setImageResource(R.drawable.ic_record_sound_pause_main);
                setRightEnabled(false); setRightEnabled(false);
                mainSoundTv.setText(R.string.stop_record_sound);
                break;
            case RECORD_STATE_PAUSE:
                setRightEnabled(true); setLeftEnabled(true); setDeleteEnabled(true);
                mainIv.setImageResource(R.drawable.ic_record_sound_play_main);
                mainSoundTv.setText(R.string.play_record_sound);
                break;
            case RECORD_STATE_PLAYING:
                setDeleteEnabled(false);

                // The total is rebuilt from recordDuration each time playback starts.
                totalTimeTv.setText("总长:" + formatTime(recordDuration));
                mainIv.setImageResource(R.drawable.ic_playing_sound);
                mainSoundTv.setText(R.string.pause_play);
                break;
            case RECORD_STATE_PAUSED:
                setDeleteEnabled(true);
                mainIv.setImageResource(R.drawable.ic_record_sound_play_main);
                mainSoundTv.setText(R.string.continue_play);
                break;
            case RECORD_STATE_RESUME:
                setDeleteEnabled(false);
                mainIv.setImageResource(R.drawable.ic_playing_sound);
                mainSoundTv.setText(R.string.pause_play);
                break;

            default:
                break;

        }

    }

    private void setDeleteEnabled(boolean enabled) {
        deleteIv.setEnabled(enabled);
        deleteIv.setImageResource(enabled ? R.drawable.ic_record_sound_delete_large :
                R.drawable.ic_record_sound_delete_unable);
    }

    private boolean hasRecording() {
        // True for PAUSE, PLAYING, PAUSED and RESUME, which are the states after a file has been
        // recorded.
        return state != RECORD_STATE_RECORDING && state != RECORD_STATE_PREPARED;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
        if (recorder != null) {
            recorder.stop();
        }
    }

    private void showDuration(int duration) {
        LogUtil.log("getMinuteText:" + formatTime(duration));
        timeRecordTv.setText(formatTime(duration));
    }

    /**
     * Splits seconds into zero-padded minutes and seconds; for example, 125 gives 125/60=2 and
     * 125%60=5, so "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTime(int duration) {
        int second = duration % 60;
        int min = duration / 60;
        return (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
    }
    @Override
    public void onRecordProgress(final int duration) {
        // The label is updated on the UI thread, and only while still RECORDING, so progress that
        // arrives after stopping does not overwrite the final duration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == RECORD_STATE_RECORDING) {
                    showDuration(duration);
                }
            }
        });
    }

    @Override
    public void onRecordDone() {
        // A recorder that could not start leaves the screen ready to record again.
        if (state == RECORD_STATE_RECORDING && !isFinishing()) {
            state = RECORD_STATE_PREPARED;
        }
    }

    @Override
    public void onRecordReady() {
        onRecordPrepared();
    }

    @Override
    public void onRecordLimit() {
        ToastUtil.show(RecordSoundActivity.this, R.string.max_length_for_sound_recording);
        // Reaching the limit is treated like a normal finish, so the screen moves on to review.
        onRecordPrepared();
    }

    private void logEvent(String event) {
        LogUtil.log(event + ":" + new SimpleDateFormat("yyyy_MM_dd hh:MM:ss").format(new Date()));
    }

    /**
     * Reads the recorded length in milliseconds from the file, converts it to seconds for display,
     * switches to PAUSE and only then creates the playback instance.
     */
    private void onRecordPrepared() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // At or below 300 seconds the value is rounded up, so "4200" ms becomes 4.2 and then
            // 5. Above that it is truncated with integer division, so "301500" becomes 301.
            if(Double.valueOf(duration)/1000 <=  300.0){
                recordDuration = ((int) Math.ceil(Double.valueOf(duration)/1000));
            }else{
                recordDuration = ((int) (Integer.valueOf(duration)/1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = RECORD_STATE_PAUSE;
        showDuration(recordDuration);
        updateUi();
        recorder = AudioPlayer.getInstance();
        // Registers the listener, so playback progress and end events rewrite `state` through
        // RecordStateListener.
        recorder.setListener(new RecordStateListener());
    }


    /**
     * Maps playback events back onto `state`, so the main button's next tap in toggleState matches
     * what the player is doing.
     */
    public class RecordStateListener extends AudioPlayerListener {
        @Override
        public void onRecordProgress2(int position, Object o, AudioPlayer audioPlayer) {
            logEvent(String.format("onRecordProgress(%d)", position));
            // Sets the state on every progress tick without calling updateUi, so the images follow
            // whatever the last toggle or event set.
            state = RECORD_STATE_PLAYING;
            timeRecordTv.setText(formatTime(toSeconds(position)));
        }

        @Override
        public void onRecordFinished(Object o, AudioPlayer audioPlayer) {
            // Finishing counts as paused, so the next tap goes to RESUME and calls
            // recorder.resume, not startPlayback.
            state = RECORD_STATE_PAUSED;
            updateUi();
        }

        @Override
        public void onRecordStopped(Object o, AudioPlayer audioPlayer) {
            // A stop returns to the review state, so the next tap restarts playback from the
            // beginning.
            state = RECORD_STATE_PAUSE;
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            updateUi();
            showDuration(recordDuration);
        }
    }
}

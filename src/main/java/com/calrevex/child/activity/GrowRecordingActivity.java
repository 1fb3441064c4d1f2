/*
 * Lets the user pick albums from a child's growth-record photo feed and submit them in one batch.
 * onCreate binds views, reads the child and profile card ids from the intent and loads page 1;
 * pull-down reloads from page 1, pull-up asks for the next page, and each response refreshes the
 * shared albums list from the adapter. Album rows can play attached audio: a tap plays a cached
 * file or downloads it first, and one AudioPlayer reports progress into the selected album.
 * Checking albums enables the right button, which posts the checked items and reports how many
 * were created.
 */
package com.calrevex.child.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.calrevex.child.adapter.AlbumAdapter;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.AlbumSubmitBean;
import com.calrevex.child.bean.AudioDownLoad;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.util.AudioCache;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.audio.AudioPlayer;
import com.calrevex.child.util.audio.AudioPlayerListener;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.request.ListCallback;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import yuerhelper.com.R;

/****************************************************
 * 成长记录
 ****************************************************/
public class GrowRecordingActivity extends BaseActivity implements AlbumAdapter.OnAlbumCheckListener,
        AlbumAdapter.OnAudioClickListener {

    /**
     * Set by an audio tap, or by a photo tap before any album is set; the audio state read by isPlaying, pauseAudio and the
     * player callbacks always belongs to this album.
     */
    private Album selectedAlbum;
    /**
     * Tag of the photo grid last tapped, read as an Integer and used as an index into albums to
     * pick a fallback album.
     */
    private Integer selectedIndex;
    private String childId;
    /**
     * Page number sent with the next list request; set to 1 before the first load and before a
     * pull-down, and replaced with the callback's current page after each success.
     */
    private int pageIndex;
    private ListView listView;

    /**
     * Pauses playback when the system says audio is becoming noisy, such as when headphones are
     * unplugged; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The isPlaying check keeps an idle album from being marked paused (mode 2), which
            // would make its next tap resume instead of start playback.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action) && isPlaying()) {
                pauseAudio();
            }
        }
    };
    /**
     * Target profile for the batch submission; 0 when the intent carries no profileCardID.
     */
    private int profileCardId;
    private AudioPlayer audioPlayer;
    /**
     * URL of the album whose audio button was tapped last; it is the key looked up in AudioCache.
     */
    public String audioUrl;
    private AlbumAdapter albumAdapter;
    /**
     * Null until the first list request completes, then re-read from the adapter, so it holds the
     * rows on screen.
     */
    private ArrayList<Album> albums;
    @Bind(R.id.a_leader_school_photo_lv)
    PullToRefreshListView mPhotoListView;
    /**
     * One map shared by the list query and the submission; it is cleared before each use so keys
     * from the other request are not sent.
     */
    private HashMap params;
    ViewGroup emptyView;
    /**
     * Kept in a field so the anonymous callback can read its own current page in onSuccess.
     */
    private ListCallback<Album, ListView> listCallback;

    /**
     * 列表项点击，显示大图
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid's tag picks the album only when no album has been selected by an audio tap
            // yet.
            selectedIndex = (Integer) parent.getTag();
            if (selectedAlbum == null) {
                selectedAlbum = albums.get(selectedIndex);
            }
            // Set before the viewer starts so that the onPause it triggers keeps audio playing.
            openingImage = true;
            // The viewer gets the tapped grid's own photo list and the tapped position, so it
            // opens on that photo.
            ArrayList<Photo> photos = (ArrayList) ((PhotoListAdapter) parent.getAdapter()).getData();
            Intent intent = new Intent(GrowRecordingActivity.this, ImageWithOriginalActivity.class);
            intent.putExtra("image_list", photos);
            intent.putExtra("current", position);
            intent.putExtra("is_show_original", true);
            startActivityForResult(intent, 1);
        }
    };
    /**
     * True only between a photo tap and the next onPause, which clears it.
     */
    private boolean openingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_grow_recording);
        // Binding must come before initViews, which reads mPhotoListView.
        ButterKnife.bind(this);
        initViews();
        // The ids are read before loadData runs, so the first request already carries the child
        // id.
        loadIntentExtras();
        registerNoisyReceiver();
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
    }

    private void initViews() {
        // The create button starts disabled; onAlbumChecked enables it once any album is checked.
        showRightButton(true);
        rightButton.setText(R.string.create);
        setRightButtonEnabled(false);
        titleView.setText(R.string.create_from_growing_record);
        listView = mPhotoListView.getRefreshableView();
        emptyView = (ViewGroup) findViewById(R.id.a_leader_school_photo_empty);
        // albums is still null here; it is filled from the adapter's data after each request.
        albumAdapter = new AlbumAdapter(this, albums, itemClickListener);
        albumAdapter.setOnAudioClickListener(this);
        albumAdapter.setOnAlbumCheckListener(this);
        listView.setAdapter(albumAdapter);
        //列表上拉刷新和下拉加载
        mPhotoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int type = mPhotoListView.getRefreshType();
                //type 1表示下拉刷新，2表示上拉加载更多
                if (type == 1) {
                    // Pull-down restarts at page 1 with request type 10022, the same type the
                    // first load uses; pull-up keeps pageIndex and sends type 10021.
                    pageIndex = 1;
                    requestAlbums(10022, false);
                } else if (type == 2) {
                    requestAlbums(10021, false);
                }
            }
        });
    }

    private void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        // The text color follows the enabled flag, so a disabled button also looks different.
        rightButton.setTextColor(NetworkUtil.getColor(this, enabled ?
                R.color.text_yellow_color_default_2 : R.color.text_yellow_color_default_alpha));
    }


    private void loadIntentExtras() {
        childId = getIntent().getStringExtra("childID");
        profileCardId = getIntent().getIntExtra("profileCardID", 0);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a network no request is sent, and the same status 1 that a request's onStart
        // shows is displayed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageIndex = 1;
            requestAlbums(10022, true);
        } else {
            showLoading(true);
            showStatus(1);
        }
    }

    /**
     * Builds a fresh ListCallback for each request, handing it the list view and albumAdapter so
     * it can fill the adapter with Album rows, plus the request type and whether to show loading.
     */
    private void requestAlbums(int requestType, boolean showLoading) {
        listCallback = new ListCallback<Album, ListView>(this, showLoading,
                mPhotoListView, albumAdapter, "list", Album.class) {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The callback's current page becomes pageIndex, and the next pull-up sends that
                // value.
                pageIndex = listCallback.getCurrentPage();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(true);
                showStatus(2);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading(true);
                showStatus(1);
            }

            @Override
            public void onComplete(String s, Exception e) {
                super.onComplete(s, e);
                // Re-reading albums from the adapter keeps checks, audio state and submission
                // working on the rows shown; initAudioDisplay then sets each album with audio back
                // to idle mode 0.
                albums = (ArrayList<Album>) albumAdapter.getData();
                initAudioDisplay();
                // The empty view shows for both a null and an empty list.
                if (albums == null || albums.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        };

        if (params == null) {
            params = new HashMap(2);
        } else {
            params.clear();
        }
        params.put("childID", childId);
        // The same pageIndex is sent as the page parameter and handed to the callback with
        // setPage.
        params.put("page", pageIndex);
        setRequestParams(new Gson().toJson(params));
        listCallback.setRequestType(requestType);
        listCallback.setPage(pageIndex);
        new HttpRequest().get(this, "https://www.growth-records.example/", "infoflow/photo/parent/getPhotoListByChild", params, listCallback);
    }

    /**
     * Gives each album with a positive audioLength its total duration as display text and mode 0,
     * the idle mode that onAudioClick treats as start playing; albums without audio are left as
     * they are.
     */
    private void initAudioDisplay() {
        if (albums != null) {
            for (Album album : albums) {
                if (album.audioLength > 0) {
                    album.audioDisplayText = formatDuration(album.audioLength);
                    album.audioPlayMode = 0;
                }
            }
        }
    }

    /**
     * 格式化时间，按照分：秒格式
     *
     * @param duration 秒
     */
    private String formatDuration(int duration) {
        // Example: 125 seconds gives 2 minutes and 5 seconds, "02:05"; minutes are not capped, so
        // 3600 gives "60:00".
        int seconds = duration % 60;
        int minute = duration / 60;
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = seconds < 10 ? "0" + seconds : seconds + "";
        return minuteStr + ":" + secondStr;
    }

    @Override
    public void onAudioClick(int position, Album album) {
        audioUrl = album.audioUrl;
        selectedAlbum = album;
        if (selectedAlbum.audioPlayMode == 0) {//播放语音
            // Resetting the other rows first means only the tapped album shows progress.
            resetOtherAlbums();
            playCachedOrDownload();
        } else {
            if (isPlaying()) {//已启动播放，处于播放中
                pauseAudio();
            } else {
                if (selectedAlbum.audioPlayMode == 2) {//播放暂停
                    resumeAudio();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses audio unless the pause comes from opening the image viewer;
        // the flag is then cleared so the next pause is handled normally.
        if (isPlaying() && !openingImage) {
            pauseAudio();
        }
        openingImage = false;
    }

    private boolean isPlaying() {
        // Mode 1 comes from progress callbacks and mode 3 from resumeAudio; both count as playing,
        // while 2 is paused and 0 is idle.
        return selectedAlbum != null && (selectedAlbum.audioPlayMode == 1
                || selectedAlbum.audioPlayMode == 3);
    }

    private void resumeAudio() {
        if (audioPlayer != null) {
            audioPlayer.resume();
            // Mode 3 marks resumed playback until the next onProgress sets mode 1.
            selectedAlbum.audioPlayMode = 3;
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            // Sets mode 2 right away, as the onPaused callback also does.
            selectedAlbum.audioPlayMode = 2;
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void playCachedOrDownload() {
        // The cache is keyed by the audio URL; a hit plays the stored file path with no download.
        if (AudioCache.getInstance().find(audioUrl) != null) {
            playAudioFile(AudioCache.getInstance().find(audioUrl).getFilePath(), selectedAlbum.audioLength);
        } else {
            downloadAudio(selectedAlbum);
        }
    }

    /**
     * 下载语音文件到缓存后再本地播放
     */
    private void downloadAudio(final Album album) {
        // The file name is the text after the last separator, e.g. "x/y/clip.aac" gives
        // "clip.aac"; the file is written to the external cache directory.
        String fileName = album.audioUrl.substring(album.audioUrl.lastIndexOf(File.separator) + 1, album.audioUrl.length());
        OkGo.get(album.audioUrl)
                .tag(this)
                .execute(new FileCallback(getExternalCacheDir().getAbsolutePath(), fileName) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The row's file status goes to 1 when the download starts and to 2 once
                        // it is saved, and the list is redrawn each time.
                        album.audioFileStatus = 1;
                        albumAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        LogUtil.debug("currentSize:" + currentSize + "||totalSize:" + totalSize + "||progress:" + progress + "||networkSpeed:" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // Saving the path in AudioCache under the audio URL lets a later tap on
                        // the same album play the local file; both timestamps are the current
                        // time.
                        AudioDownLoad audioDownLoad = new AudioDownLoad(album.audioUrl, file.getAbsolutePath(),
                                Long.valueOf(System.currentTimeMillis()), Long.valueOf(System.currentTimeMillis()));
                        AudioCache.getInstance().save(audioDownLoad);
                        album.audioFileStatus = 2;
                        albumAdapter.notifyDataSetChanged();
                        playAudioFile(file.getAbsolutePath(), album.audioLength);
                    }
                });
    }

    /**
     * 播放本地语音文件
     *
     * @param path     文件路径
     * @param duration 时长
     */
    private void playAudioFile(String path, int duration) {
        // An empty path is ignored. The first call takes the shared player instance, and later
        // calls release it before setting a new listener and source and starting playback.
        if (!TextUtils.isEmpty(path)) {
            if (audioPlayer == null) {
                audioPlayer = AudioPlayer.getInstance();
            } else {
                audioPlayer.release();
            }
            audioPlayer.setListener(new AudioPlayCallback());
            audioPlayer.setSource(path);
            audioPlayer.play();
        }
    }

    /**
     * 语音播放回调
     */
    public class AudioPlayCallback extends AudioPlayerListener {

        @Override
        public void onProgress(int time, Object extras, AudioPlayer audioPlayer) {
            selectedAlbum.audioPlayMode = 1;
            selectedAlbum.audioDisplayText = formatDuration(toSeconds(time)) + "/"
                    + formatDuration(selectedAlbum.audioLength);
            albumAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPaused(Object extras, AudioPlayer audioPlayer) {
            selectedAlbum.audioPlayMode = 2;
            albumAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinished(Object extras, AudioPlayer audioPlayer) {
            LogUtil.debug("onFinished");
            selectedAlbum.audioDisplayText = formatDuration(selectedAlbum.audioLength);
            selectedAlbum.audioPlayMode = 0;
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void resetOtherAlbums() {
        // Compares by identity, so only the tapped Album object keeps its mode and text.
        for (Album album : albums) {
            if (album != selectedAlbum) {
                album.audioPlayMode = 0;
                album.audioDisplayText = formatDuration(album.audioLength);
            }
        }
    }

    @Override
    public void onAlbumChecked(int position, boolean isChecked) {
        // position indexes albums, which must match the adapter's rows; the button state is
        // recomputed over all albums after every change.
        albums.get(position).setChecked(isChecked);
        albumAdapter.notifyDataSetChanged();
        setRightButtonEnabled(hasCheckedAlbum());
    }

    /**
     * Returns false when albums is null or no album is checked.
     */
    private boolean hasCheckedAlbum() {
        if (albums != null) {
            for (Album album : albums) {
                if (album.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onRightClick() {
        submitAlbums();
    }

    private void submitAlbums() {//提交批量创建成长档案
        // count is taken from the checked albums at call time and later compared with the number
        // the server reports.
        final int count = getCheckedSubmitBeans().size();
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                int successCount = 0;
                try {
                    JSONObject json = new JSONObject(s);
                    // The "body" field is read as the number created; if the response cannot be
                    // parsed, successCount stays 0.
                    successCount = json.getInt("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSubmitResult(successCount, count);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtil.error("onError(s)");
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };

        if (params == null) {
            params = new HashMap(3);
        } else {
            params.clear();
        }
        params.put("childID", childId);
        params.put("profileID", profileCardId);
        // The checked list is built again here, in the same list order as count.
        params.put("list", getCheckedSubmitBeans());

        new HttpRequest().post(this, "picture/profile/app/addBatch.do", params, callback);
    }

    /**
     * With count 0 the all-failed message shows and the screen stays open; otherwise, e.g. suc 3
     * of count 5, the partial-failure text is formatted with 2 and the screen closes. When suc
     * exceeds count nothing is shown and the screen stays.
     */
    private void showSubmitResult(int suc, int count) {
        if (count == 0) {
            ToastUtil.show(this, R.string.create_all_failed);
        } else {
            if (suc == count) {
                ToastUtil.show(this, R.string.create_success);
                finish();
            } else if (suc < count) {
                ToastUtil.show(this, String.format(getString(R.string.create_fail_apart), count - suc));
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The player is stopped, released and dropped before the screen closes, so audio ends with
        // it.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.finish();
    }

    /**
     * Returns the submit beans of checked albums in list order, or an empty list when albums is
     * null or nothing is checked.
     */
    private List<AlbumSubmitBean> getCheckedSubmitBeans() {
        List<AlbumSubmitBean> beans = new ArrayList<>();
        if (albums != null) {
            for (Album album : albums) {
                if (album.isChecked()) {
                    beans.add(album.getSubmitBean());
                }
            }
        }
        return beans;
    }

}

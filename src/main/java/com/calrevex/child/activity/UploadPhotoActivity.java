/*
 * Lets the user compose a post from a text description, up to nine photos, one recorded audio
 * clip, a range and a type, and publish it. Photos come from the camera, the photo picker or a
 * preview screen, and all of them land in the photos list that backs the grid adapter; after each
 * change updateAddPhotoButton and updateSubmitButton refresh the camera row and the publish
 * button. Publishing runs in a fixed order: uploadImages uploads each local photo,
 * uploadAudioIfNeeded runs once all photo URLs are collected, and submitPhoto then posts the form
 * with the URLs joined by commas. Audio playback is driven by the integer audioState together with
 * the shared AudioPlayer and the PlaybackListener callbacks, while the noisy-audio receiver and
 * onPause pause it when output changes or the screen is left.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.PhotoGridAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.audio.AudioPlayer;
import com.calrevex.child.util.audio.AudioPlayerListener;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.ImageUploader;
import com.calrevex.child.widget.ChoiceDialog2;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.widget.PhotoSourceDialog;
import com.werb.pickphotoview.PickPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 上传照片的界面
 */

public class UploadPhotoActivity extends BaseActivity implements ChoiceDialog2.OnChoiceSelectedListener {
    /**
     * Request codes for the range and type pickers, the photo preview and the recording screen;
     * onActivityResult matches on these values together with RESULT_OK.
     */
    private static final int REQUEST_RANGE = 10;
    private static final int REQUEST_TYPE = 11;
    private static final int REQUEST_PREVIEW = 12;
    private static final int REQUEST_RECORD = 110;
    /**
     * Result code handed back to the caller by setResult after the server accepts the post, just
     * before finish.
     */
    private static final int RESULT_PREVIEW = 10015;

    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 110;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; isFileTooLarge rejects only files strictly larger than
     * this.
     */
    private static final long MAX_FILE_SIZE = 20L * 1024L * 1024L;
    /**
     * Caps the photo count in the grid adapter, in the add-photo checks and in the picker limit.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private ArrayList<Bean> rangeList; 
    private ArrayList<Bean> typeList; 
    private Bean selectedRange; 
    private Bean selectedType; 
    /**
     * Set to 1 while the range dialog is open and 2 while the type dialog is open;
     * onChoiceSelected uses it to decide which selection the chosen item replaces.
     */
    private int pickerMode; 
    private ChoiceDialog2 choiceDialog; 
    private String description; 
    private String audioUrl; 
    /**
     * Number of photos at the start of a publish; the upload callbacks compare the collected URL
     * count with it to know when all photos are done.
     */
    private int photoCount; 
    private Photo currentPhoto; 
    private LoadingDialog loadingDialog; 
    /**
     * One Bean per photo of the post, with content holding the image URL and Id used later for
     * ordering; cleared at the start of each publish.
     */
    private List<Bean> uploadedImages; 
    /**
     * Set just before opening the preview screen so the onPause that follows does not pause audio
     * playback; onPause resets it to false every time.
     */
    private boolean resumeAfterPause; 
    private int audioState; 
    private AnimationDrawable audioAnimation;
    private ConfirmDialog deleteSoundDialog; 
    /**
     * Recorded clip length in whole seconds as computed by getAudioDuration, and 0 once the clip
     * is deleted.
     */
    private int audioLength; 
    /**
     * Local file of the recorded clip; an empty or null value means no audio, which makes
     * uploadAudioIfNeeded go straight to submitPhoto.
     */
    private String audioPath; 
    private AudioPlayer audioPlayer;
    private PickPhotoView.Builder pickPhotoBuilder; 
    private PhotoSourceDialog addPhotoSheet; 
    /**
     * Target URI for the camera picture, created when the camera option is tapped and read back in
     * the permission result and in handleCameraResult.
     */
    private Uri cameraUri; 
    @Bind(R.id.a_upload_photo_et_info)
    EditText aUploadPhotoEtInfo;
    @Bind(R.id.a_upload_photo_vg_range)
    RelativeLayout aUploadPhotoVgRange;
    @Bind(R.id.a_upload_photo_tv_range)
    TextView aUploadPhotoTvRange;
    @Bind(R.id.a_upload_photo_iv_more_range)
    ImageView aUploadPhotoIvMore;
    @Bind(R.id.a_upload_photo_gv_view)
    GridView aUploadPhotoGvView;
    @Bind(R.id.a_upload_photo_tv_type)
    TextView aUploadPhotoTvType;
    @Bind(R.id.a_upload_photo_vg_type)
    RelativeLayout aUploadPhotoVgType;
    @Bind(R.id.a_upload_photo_tv_tip)
    TextView aUploadPhotoTvTip;
    @Bind(R.id.take_photo_ll)
    LinearLayout takePhotoLl;
    @Bind(R.id.take_photo_iv)
    ImageView takePhotoIv;
    @Bind(R.id.record_sound_ll)
    LinearLayout recordSoundLl;
    @Bind(R.id.play_sound_ll)
    LinearLayout mPlaySoundLl;
    @Bind(R.id.play_time_tv)
    TextView playTimeTv;
    @Bind(R.id.record_sound_delete_iv)
    ImageView deleteRecordSoundIv;
    @Bind(R.id.record_sound_iv)
    ImageView recordSoundIv;
    @Bind(R.id.play_recorded_audio_iv)
    ImageView playRecordAudioIv;
    private PhotoGridAdapter photoAdapter;
    /**
     * Handed to photoAdapter at construction; the code calls photoAdapter.setPhotos after this
     * reference is replaced and notifyDataSetChanged after in-place edits.
     */
    private List<Photo> photos = new ArrayList<>(); 
    /**
     * Pauses playback when the system broadcasts that audio is becoming noisy; it only calls
     * pausePlayback and does not change audioState itself.
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (isAudioPlaying()) {
                    pausePlayback();
                }
            }
        }
    };
    /**
     * Delete handler shared by all grid items; the position comes from the view's tag and
     * out-of-range positions are ignored, e.g. a tag of 3 with three photos (indexes 0 to 2)
     * returns early.
     */
    private View.OnClickListener itemDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (position < 0 || photos == null || position > photos.size() - 1) {
                return;
            }

            photos.remove(position);
            photoAdapter.notifyDataSetChanged();
            // After a removal the count may drop below nine, so the camera row is re-enabled and
            // the publish button re-evaluated.
            updateAddPhotoButton();
            updateSubmitButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView and ButterKnife.bind must run before any bound field is used below, since the
        // fields stay null until binding.
        setView(R.layout.a_upload_photo);
        ButterKnife.bind(this);

        // The add_ string is used only when title is empty.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.add_);
        }

        showBackButton(true);
        rightButton.setText(R.string.publish);

        // Reads the play icon's background as a frame animation; the layout must give that view an
        // AnimationDrawable background or this cast fails.
        audioAnimation = (AnimationDrawable) playRecordAudioIv.getBackground();
        aUploadPhotoTvTip.setText(Html.fromHtml(getString(R.string.select_type_tip)));

        aUploadPhotoVgRange.setOnClickListener(this);
        aUploadPhotoVgType.setOnClickListener(this);
        deleteRecordSoundIv.setOnClickListener(this);
        mPlaySoundLl.setOnClickListener(this);

        photoAdapter = new PhotoGridAdapter(this, photos, MAX_PHOTO_COUNT, itemDeleteListener);
        aUploadPhotoGvView.setAdapter(photoAdapter);
        aUploadPhotoGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid position opens the add-photo sheet only while fewer than nine
                // photos exist; with nine photos, or at any other position, the tap opens the
                // preview at that index. For example, with 4 photos and an adapter count of 5,
                // position 4 adds a photo and positions 0 to 3 open the preview.
                boolean shouldAddPhoto = (null == photos || photos.size() < MAX_PHOTO_COUNT)
                    && (position == photoAdapter.getCount() - 1);
                if (shouldAddPhoto) {
                    showAddPhotoSheet();
                } else {
                    resumeAfterPause = true;
                    Intent intent = new Intent(UploadPhotoActivity.this, PreviewPhotoNewActivity.class)
                        .putParcelableArrayListExtra("list", (ArrayList<Photo>) photos)
                        .putExtra("index", position);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            }
        });

        // setDefaultSelections takes the first entry of both lists, so the lists must be loaded
        // before it runs and must be non-empty.
        loadRanges();
        loadTypes();
        setDefaultSelections();
        updateSubmitButton();
        initPlayer();

        aUploadPhotoEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // Each registration here has a matching unregisterReceiver call in onDestroy.
        registerNoisyReceiver();
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    private void initPlayer() {
        audioPlayer = AudioPlayer.getInstance();
        // Clicks on the camera and record rows go to this activity's onClick.
        takePhotoLl.setOnClickListener(this);
        recordSoundLl.setOnClickListener(this);
    }

    private void setDefaultSelections() {
        // Defaults to the first range and the first type; their Ids start at 1, so the defaults
        // send receiverType 1 and growType 1 unless changed.
        selectedRange = rangeList.get(0);
        aUploadPhotoTvRange.setText(selectedRange.text);
        selectedType = typeList.get(0);
        aUploadPhotoTvType.setText(selectedType.text);
    }

    // audioState: 0 idle, 1 playing, 2 paused, 3 playing again after a pause
    private boolean isAudioPlaying() {
        // Both playing states count, so pausing from the noisy receiver or onPause works whether
        // playback was fresh or resumed.
        return audioState == 1 || audioState == 3;
    }

    private void updateSubmitButton() {
        // Publishing needs text or at least one photo; a recorded clip alone leaves the button
        // disabled.
        boolean content = !TextUtils.isEmpty(aUploadPhotoEtInfo.getText().toString())
            || (photos != null && !photos.isEmpty());
        rightButton.setEnabled(content);
        if (content) {
            rightButton.setTextColor(NetworkUtil.getColor(this, R.color.text_yellow_color_default_2));
        } else {
            rightButton.setTextColor(NetworkUtil.getColor(this, R.color.text_yellow_color_default_alpha));
        }
    }

    private void showAddPhotoSheet() {
        // The sheet and its listeners are built once and reused; both listeners check the
        // adapter's photo count against nine before opening the camera or picker, and show the
        // limit message instead when the limit is reached.
        if (addPhotoSheet == null) {
            addPhotoSheet = new PhotoSourceDialog(this);
            addPhotoSheet.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() >= MAX_PHOTO_COUNT) {
                        ToastUtil.show(UploadPhotoActivity.this,
                            String.format(getString(R.string.only_can_chose_format),
                                MAX_PHOTO_COUNT));
                        return;
                    }

                    // A null URI means no camera target could be created, so the user gets an
                    // error toast instead of the camera.
                    cameraUri = NetworkUtil.createCameraUri(UploadPhotoActivity.this);
                    if (cameraUri != null) {
                        openCamera();
                    } else {
                        ToastUtil.show(UploadPhotoActivity.this, R.string.err_camera_use);
                    }
                }
            });
            addPhotoSheet.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() >= MAX_PHOTO_COUNT) {
                        ToastUtil.show(UploadPhotoActivity.this,
                            String.format(getString(R.string.only_can_chose_format),
                                MAX_PHOTO_COUNT));
                        return;
                    }
                    openGallery();
                }
            });
        }
        addPhotoSheet.show();
    }

    public void openGallery() {
        LogUtil.debug("开始从相册图片。。。。。。");
        // Without the photo permissions the request is sent with code 1007, and
        // onRequestPermissionsResult calls pickPhotos when the first result is granted.
        if (!NetworkUtil.hasPermissions(this, PermissionConstants.PHOTO)) {
            ActivityCompat.requestPermissions(this, PermissionConstants.PHOTO, 1007);
            return;
        }
        pickPhotos();
    }

    private void pickPhotos() {
        if (pickPhotoBuilder == null) {
            // Picker options are set only once; only the size limits change on each call.
            pickPhotoBuilder = new PickPhotoView.Builder(this)
                .setClickSelectable(false)
                .setShowCamera(true)
                .setSpanCount(4)
                .setLightStatusBar(true)
                .setStatusBarColor(R.color.app_top_bg)
                .setToolbarColor(R.color.app_top_bg)
                .setToolbarTextColor(R.color.white)
                .setSelectIconColor(R.color.app_top_bg)
                .setShowGif(false);
        }
        // Limits the picker to the free slots, e.g. with 3 photos already chosen both limits
        // become 9 - 3 = 6.
        int selectedCount = photos != null ? photos.size() : 0;
        pickPhotoBuilder
            .setAllPhotoSize(MAX_PHOTO_COUNT - selectedCount)
            .setPickPhotoSize(MAX_PHOTO_COUNT - selectedCount)
            .start();
    }

    private void openCamera() {
        // Same permission group as the gallery but request code 1008, whose grant reopens the
        // camera with the stored cameraUri.
        if (!NetworkUtil.hasPermissions(this, PermissionConstants.PHOTO)) {
            ActivityCompat.requestPermissions(this, PermissionConstants.PHOTO, 1008);
            return;
        }
        NetworkUtil.takePhoto(this, cameraUri);
    }

    private void updateAddPhotoButton() {
        // The camera row is disabled only at nine or more photos.
        if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() >= MAX_PHOTO_COUNT) {
            setTakePhotoEnabled(false);
        } else {
            setTakePhotoEnabled(true);
        }
    }

    private void setTakePhotoEnabled(boolean enabled) {
        takePhotoLl.setEnabled(enabled);
        takePhotoIv.setImageResource(enabled ? R.drawable.ic_camera_normal : R.drawable.ic_camera_unable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1007:
                // Only the first grant result is checked before opening the picker; a denial shows
                // the err_permissions_in_set toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhotos();
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                return;
            case 1008:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraUri != null) {
                        NetworkUtil.takePhoto(this, cameraUri);
                    }
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                return;
            case PERMISSIONS_REQUEST_RECORD_AUDIO:
                // Recording needs both requested permissions, RECORD_AUDIO at index 0 and
                // WRITE_EXTERNAL_STORAGE at index 1, matching the order in checkRecordPermission.
                if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startRecordActivity();
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bean selected;
        // A returned range is used only when present; with a null extra the old selection stays,
        // but the label is still refreshed.
        if (requestCode == REQUEST_RANGE && resultCode == RESULT_OK) {
            if (data != null) {
                selected = data.getParcelableExtra("range");
                if (selected != null) {
                    selectedRange = selected;
                }
                aUploadPhotoTvRange.setText(selectedRange.text);
            }
        } else if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
            if (data != null) {
                selected = data.getParcelableExtra("type");
                if (selected != null) {
                    selectedType = selected;
                }
                aUploadPhotoTvType.setText(selectedType.text);
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            if (data != null) {
                // The preview's returned list replaces photos outright, so the grid shows exactly
                // what the preview sent back.
                photos = data.getParcelableArrayListExtra("list");
                photoAdapter.setPhotos(photos);
                updateAddPhotoButton();
                updateSubmitButton();
            }
        } else if (requestCode == 10012 && resultCode == RESULT_OK) {
            // Result code 10012 is handled as the camera's return.
            handleCameraResult();
        } else if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            String audioFilePath = data.getStringExtra("AUDIO_FILE_PATH");
            onAudioRecorded(audioFilePath);
        } else if (data != null) {
            ArrayList<String> selectedPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                boolean oversized = false;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (!isFileTooLarge(selectedPaths.get(i))) {
                        Photo photo = new Photo();
                        LogUtil.debug(String.format("selectPaths.get(%d):%s", i, selectedPaths.get(i)));
                        photo.path = "file://" + selectedPaths.get(i);
                        photo.midPath = photo.path;
                        photo.isChoice = true;
                        photos.add(photo);
                    } else {
                        oversized = true;
                    }
                }

                if (oversized) {
                    ToastUtil.show(this, R.string.err_big_size);
                }

                photoAdapter.setPhotos(photos);
                updateAddPhotoButton();
                updateSubmitButton();
            }
        }
    }

    private void onAudioRecorded(String path) {
        // A new clip resets the playback state; a clip whose duration reads as 0, including a file
        // that cannot be read, leaves the UI as it was.
        audioState = 0;
        audioLength = getAudioDuration(path);
        if (audioLength > 0) {
            audioPath = path;
            playTimeTv.setText(formatTime(audioLength));
            mPlaySoundLl.setVisibility(View.VISIBLE);
            // Disabling the record row limits the post to one clip until deleteSound re-enables
            // it.
            setRecordEnabled(false);
        }
    }

    private int getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Durations arrive in milliseconds; up to 300 s they round up, e.g. 4200 ms gives 4.2
            // and ceil yields 5, while longer clips are truncated, e.g. 301500 ms gives 301. Any
            // exception returns 0.
            if ((double) Double.valueOf(duration) / 1000.0 <= 300.0) {
                return (int) Math.ceil((double) Double.valueOf(duration) / 1000.0);
            }
            return (int) ((double) Integer.valueOf(duration) / 1000.0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback unless the preview was just opened; the flag is
        // cleared either way, so only the first pause after opening the preview is skipped.
        if (isAudioPlaying() && !resumeAfterPause) {
            pausePlayback();
        }
        resumeAfterPause = false;
    }

    private void handleCameraResult() {
        if (cameraUri == null) {
            return;
        }

        Photo photo = new Photo();
        String cameraPath = cameraUri.getPath();
        // From API 24 the path is rebuilt as the DCIM directory followed by the file name taken
        // from the URI path, e.g. a URI path ending in /IMG_1.jpg gives the DCIM directory plus
        // /IMG_1.jpg; if this throws, the URI path is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                String fileName = cameraPath.substring(cameraPath.lastIndexOf("/"));
                cameraPath = dcim + fileName;
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }

        // An oversized picture is dropped with a toast and never added to photos.
        if (isFileTooLarge(cameraPath)) {
            ToastUtil.show(this, R.string.err_big_size);
            return;
        }

        photo.path = "file://" + cameraPath;
        photo.midPath = "file://" + cameraPath;
        photo.isChoice = true;
        photos.add(photo);
        photoAdapter.notifyDataSetChanged();
        updateAddPhotoButton();
        updateSubmitButton();
    }

    private boolean isFileTooLarge(String filePath) {
        // An empty path or a file that does not exist counts as not too large, so such entries are
        // accepted.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.length() > MAX_FILE_SIZE;
            }
        }
        return false;
    }

    @Override
    protected void onPublish() {
        // The description is captured at publish time and read later by submitPhoto.
        description = aUploadPhotoEtInfo.getText().toString();
        uploadImages();
    }

    private void uploadImages() {
        // The loading dialog is created once and cannot be dismissed by touching outside; it stays
        // up through the whole upload chain, and the failure paths dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();

        if (uploadedImages == null) {
            uploadedImages = new ArrayList<>();
        } else {
            uploadedImages.clear();
        }

        // With no photos the chain goes straight to the audio step.
        if (photos == null || photos.size() == 0) {
            uploadAudioIfNeeded();
            return;
        }

        photoCount = photos.size();
        for (int i = 0; i < photoCount; i++) {
            currentPhoto = photos.get(i);
            if (!TextUtils.isEmpty(currentPhoto.path)) {
                String start = currentPhoto.path.substring(0, 5).toLowerCase();
                if ("http:".equals(start)) {
                    Bean bean = new Bean();
                    bean.Id = i;
                    bean.content = currentPhoto.path;
                    uploadedImages.add(bean);
                    // Only the addition that brings the count to photoCount starts the audio step,
                    // so the step runs at most once per publish whatever order the callbacks
                    // arrive in.
                    if (uploadedImages.size() == photoCount) {
                        uploadAudioIfNeeded();
                    }
                } else {
                    // The final copy pins this photo for the callback, since currentPhoto may be
                    // overwritten by later loop passes before the callback runs.
                    final Photo uploadingPhoto = currentPhoto;
                    ImageUploader.getInstance().upload(i, currentPhoto.path, 1, new ImageUploader.UploadCallback() {
                        @Override
                        public void onResult(ApiResult result, int requestCode) {
                            String url = "";
                            // Success needs code 10000 and non-null data, and the data's string
                            // form is taken as the URL.
                            if (result != null && result.code == 10000 && result.data != null) {
                                url = result.data.toString();
                            }

                            if (!TextUtils.isEmpty(url)) {
                                Bean bean = new Bean();
                                bean.Id = requestCode;
                                bean.content = url;
                                uploadedImages.add(bean);
                                // Storing the URL in the photo makes it count as remote on a later
                                // publish, provided the URL starts with http:.
                                uploadingPhoto.path = url;
                                if (uploadedImages.size() == photoCount) {
                                    uploadAudioIfNeeded();
                                }
                            } else {
                                // A failed upload closes the dialog and shows a toast; the count
                                // then stays below photoCount, so this publish does not reach the
                                // audio step or submitPhoto.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.show(UploadPhotoActivity.this, R.string.error_upload_photo_fail);
                            }
                        }
                    });
                }
            }
        }
    }

    private void uploadAudioIfNeeded() {
        if (!TextUtils.isEmpty(audioPath)) {
            ImageUploader.getInstance().upload(audioPath, 1, new ImageUploader.UploadCallback() {
                @Override
                public void onResult(ApiResult result, int requestCode) {
                    // A failed or empty audio upload stops the publish and closes the dialog.
                    if (result != null && result.code == 10000 && result.data != null) {
                        // The returned URL is kept in audioUrl, which submitPhoto sends as the
                        // audioUrl field.
                        audioUrl = (String) result.data;
                        submitPhoto();
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.show(UploadPhotoActivity.this, R.string.error_upload_photo_fail);
                    }
                }
            });
        } else {
            // Without a recorded clip the form is sent directly, with audioUrl as it currently
            // stands.
            submitPhoto();
        }
    }

    private void submitPhoto() {
        Map<String, Object> params = new HashMap<>(11);
        // A missing kindId, classId or childId is sent as "0".
        params.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
        params.put("classId", TextUtils.isEmpty(AppConfig.classId) ? "0" : AppConfig.classId);
        params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        params.put("type", 1);
        // type is always 1 and videoUrl always empty; receiverType and growType carry the Ids of
        // the chosen range and type, which start at 1.
        params.put("albumName", DateUtil.getAlbumName());
        params.put("receiverType", selectedRange.Id);
        params.put("growType", selectedType.Id);
        params.put("senderName", AppConfig.childName + AppConfig.relation);
        params.put("desc", description);
        params.put("videoUrl", "");
        params.put("audioUrl", audioUrl);
        params.put("audioLength", audioLength);

        StringBuilder builder = new StringBuilder();
        // The Beans are sorted with a Bean instance as the comparator before joining, so the
        // images order follows that comparator and the Ids set in uploadImages, not the order in
        // which uploads completed.
        Collections.sort(uploadedImages, new Bean());
        for (Bean bean : uploadedImages) {
            builder.append(bean.content);
            builder.append(',');
        }
        // Drops the trailing comma, e.g. two URLs u1 and u2 give "u1,u2"; with no images the
        // string stays empty.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        params.put("images", builder.toString());

        JsonCallback callback = new JsonCallback(this, false, true) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult apiResult = ResponseParser.parse(json);
                // On code 10000 the screen returns RESULT_PREVIEW and finishes; any other code or
                // a null result closes the dialog and shows the failure toast.
                if (apiResult != null && apiResult.code == 10000) {
                    ToastUtil.show(UploadPhotoActivity.this, R.string.error_upload_photo_success);
                    setResult(RESULT_PREVIEW);
                    finish();
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show(UploadPhotoActivity.this, R.string.error_upload_photo_fail);
                }
            }

            @Override
            public void onFailure(String json, Exception e) {
                // A request failure only closes the dialog in this method; no failure toast is
                // shown here.
                super.onFailure(json, e);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };

        new HttpRequest().request(this, "https://www.upload.example/", "infoflow/photo/parent/addPhoto", params, callback);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID and then always passes the click on to the base class's onClick.
        if (v.getId() == R.id.a_upload_photo_vg_range) {
            showRangePicker(selectedRange);
        } else if (v.getId() == R.id.a_upload_photo_vg_type) {
            showTypePicker(selectedType);
        } else if (v.getId() == R.id.take_photo_ll) {
            showAddPhotoSheet();
        } else if (v.getId() == R.id.record_sound_ll) {
            checkRecordPermission();
        } else if (v.getId() == R.id.record_sound_delete_iv) {
            confirmDeleteSound();
        } else if (v.getId() == R.id.play_sound_ll) {
            togglePlayback();
        }
        super.onClick(v);
    }

    private void loadRanges() {
        // Without a class ID the _no_class arrays are used; names and contents are read at the
        // same index, so the contents array must be at least as long as the names array.
        String[] names = TextUtils.isEmpty(AppConfig.classId)
            ? getResources().getStringArray(R.array.visible_ranges_no_class)
            : getResources().getStringArray(R.array.visible_ranges);
        String[] contents = TextUtils.isEmpty(AppConfig.classId)
            ? getResources().getStringArray(R.array.visible_range_desc_no_class)
            : getResources().getStringArray(R.array.visible_range_desc);

        if (names == null || contents == null) {
            return;
        }

        rangeList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Bean bean = new Bean();
            // Ids are 1-based positions, e.g. the third name gets Id 3.
            bean.Id = i + 1;
            bean.text = names[i];
            bean.content = contents[i];
            rangeList.add(bean);
        }
    }

    private void loadTypes() {
        String[] array = null;
        // Types come from the growType config as a comma-separated list, e.g. "A,B,C" gives Ids 1,
        // 2 and 3; with no config or empty content the chose_type resource array is used.
        BaseConfig typeStr = ConfigManager.getInstance().getConfig("growType");
        if (typeStr != null && !TextUtils.isEmpty(typeStr.getContent())) {
            array = typeStr.getContent().split(",");
        }

        if (array == null) {
            array = getResources().getStringArray(R.array.chose_type);
        }

        if (array != null) {
            typeList = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                Bean bean = new Bean();
                bean.Id = i + 1;
                bean.text = array[i];
                typeList.add(bean);
            }
        }
    }

    private void showRangePicker(Bean selected) {
        // The keyboard is hidden first, and the dialog is shown 50 ms later through a Handler
        // post.
        NetworkUtil.hideSoftInput(this);
        pickerMode = 1;
        markSelectedItem(selected, rangeList);
        choiceDialog = new ChoiceDialog2(this, rangeList, R.string.visible_range);
        choiceDialog.setOnChoiceSelectedListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                choiceDialog.show();
            }
        }, 50L);
    }

    private void showTypePicker(Bean selected) {
        NetworkUtil.hideSoftInput(this);
        // Same flow as the range picker but for types, marked by pickerMode 2.
        pickerMode = 2;
        markSelectedItem(selected, typeList);
        choiceDialog = new ChoiceDialog2(this, typeList, R.string.chose_type);
        choiceDialog.setOnChoiceSelectedListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                choiceDialog.show();
            }
        }, 50L);
    }

    @Override
    public void onChoiceSelected(Bean item) {
        // Any pickerMode other than 1 or 2 leaves both selections unchanged.
        choiceDialog.dismiss();
        if (pickerMode == 1) {
            selectedRange = item;
            aUploadPhotoTvRange.setText(selectedRange.text);
        } else if (pickerMode == 2) {
            selectedType = item;
            aUploadPhotoTvType.setText(selectedType.text);
        }
    }

    private void markSelectedItem(Bean selected, ArrayList<Bean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (Bean item : list) {
            // Marks the current choice by setting id to "1" on the item with the same Id and "" on
            // all others; selected is dereferenced, so it must be non-null.
            if (selected.Id == item.Id) {
                item.id = "1";
            } else {
                item.id = "";
            }
        }
    }

    private void togglePlayback() {
        // State machine: 0 starts, 1 or 3 pause into 2, and 2 resumes into 3; onPaused and
        // onCompletion also set the state from player callbacks.
        if (audioState == 0) {
            audioState = 1;
            startPlayback();
        } else if (audioState == 1) {
            audioState = 2;
            pausePlayback();
        } else if (audioState == 2) {
            audioState = 3;
            resumePlayback();
        } else if (audioState == 3) {
            audioState = 2;
            pausePlayback();
        }
    }

    private void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    private void resumePlayback() {
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    private void startPlayback() {
        // Needs a recorded path and a non-null player; a new PlaybackListener is set on each start
        // so its callbacks update this screen.
        if (TextUtils.isEmpty(audioPath) || audioPlayer == null) {
            return;
        }

        audioPlayer.setListener(new PlaybackListener());
        audioPlayer.setPath(audioPath);
        audioPlayer.start();
    }

    private void setRecordEnabled(boolean enabled) {
        recordSoundLl.setEnabled(enabled);
        recordSoundIv.setImageResource(enabled ? R.drawable.ic_record_sound_normal : R.drawable.ic_record_sound_unable);
    }

    private void confirmDeleteSound() {
        if (deleteSoundDialog == null) {
            deleteSoundDialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSound();
                }
            });
        }
        deleteSoundDialog.setMessage(getString(R.string.tips_for_delete_sound));
        deleteSoundDialog.show();
    }

    private void deleteSound() {
        // Removes the clip file from storage before resetting the player and the UI.
        if (!TextUtils.isEmpty(audioPath)) {
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
        }

        if (audioPlayer != null) {
            // Resets the animation to its first frame and stops it, then stops and releases the
            // player.
            audioAnimation.selectDrawable(0);
            audioAnimation.stop();
            audioPlayer.stop();
            audioPlayer.release();
        }

        mPlaySoundLl.setVisibility(View.GONE);
        // Clearing path, length and URL makes a later publish skip the audio upload and send an
        // empty audioUrl.
        audioPath = "";
        audioLength = 0;
        audioUrl = "";
        setRecordEnabled(true);
    }

    private String formatTime(int seconds) {
        // Formats seconds as mm:ss with two-digit padding, e.g. 125 gives "02:05"; minutes are not
        // capped, so 6000 gives "100:00".
        int remainSeconds = seconds % 60;
        int minutes = seconds / 60;
        String minuteText = (minutes < 10) ? ("0" + minutes) : String.valueOf(minutes);
        String secondText = (remainSeconds < 10) ? ("0" + remainSeconds) : String.valueOf(remainSeconds);
        return new StringBuilder().append(minuteText).append(":").append(secondText).toString();
    }

    private void checkRecordPermission() {
        // The recorder opens directly only when both permissions are already granted; otherwise
        // both are requested together under PERMISSIONS_REQUEST_RECORD_AUDIO.
        int recordPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int storagePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (recordPerm == PackageManager.PERMISSION_GRANTED && storagePerm == PackageManager.PERMISSION_GRANTED) {
            startRecordActivity();
        } else {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
    }

    private void startRecordActivity() {
        // onActivityResult reads the clip path from the AUDIO_FILE_PATH extra of this screen's
        // result under REQUEST_RECORD.
        startActivityForResult(new Intent(this, RecordSoundActivity.class), REQUEST_RECORD);
    }

    @Override
    public void onNetChange(int type) {
        super.onNetChange(type);
        // Network change type 10032 aborts a publish in progress by dismissing a showing loading
        // dialog with the failure toast; when no dialog is showing nothing happens.
        if (10032 == type) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                ToastUtil.show(this, R.string.error_upload_photo_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the player is released and set to null so the null
        // checks elsewhere skip later calls.
        unregisterReceiver(noisyReceiver);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Receives the player's callbacks for the current clip and keeps the time label, the play
     * animation and audioState in step with playback.
     */
    public class PlaybackListener extends AudioPlayerListener {
        @Override
        public void onProgress(int progress, Object extra, AudioPlayer player) {
            // Shows elapsed time over total time, e.g. 00:07/01:05 for a 65-second clip.
            playTimeTv.setText(formatTime(toSeconds(progress)) + "/" + formatTime(audioLength));
        }

        @Override
        public void onPlaying(Object extra, AudioPlayer player) {
            LogUtil.debug("onPlaying()");
            audioAnimation.start();
        }

        @Override
        public void onPaused(Object extra, AudioPlayer player) {
            // A pause reported by the player sets audioState to 2, which also covers pauses coming
            // from the noisy receiver and onPause.
            audioState = 2;
            audioAnimation.selectDrawable(0);
            audioAnimation.stop();
        }

        @Override
        public void onCompletion(Object extra, AudioPlayer player) {
            // On completion the player is released, the animation reset, the state set to 0 and
            // the label set back to the total length, so the next tap starts playback from the
            // beginning.
            if (player != null) {
                player.release();
            }
            audioAnimation.selectDrawable(0);
            audioAnimation.stop();
            audioState = 0;
            playTimeTv.setText(formatTime(audioLength));
        }
    }
}

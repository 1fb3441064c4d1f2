/*
 * A screen for creating or editing one growth record: title, description, date, type, up to four
 * photos and an optional recorded audio clip. onCreate fills the form from a Profile extra when
 * one is passed, and with defaults otherwise. Saving runs as a chain. save reads the fields, and
 * uploadPhotos starts one upload per local photo and collects URLs in uploadedPics. Whichever
 * addition makes the count reach uploadTotal calls uploadAudioThenSubmit, which uploads a local
 * clip first if there is one and then calls submitRecord to post everything. Playback is tracked
 * in audioState, which the play button, the player listener, onPause and the noisy-audio receiver
 * all share.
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
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import com.calrevex.child.bean.AudioDownLoad;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Profile;
import com.calrevex.child.bean.ProfileDetail;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.AudioCache;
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
import com.calrevex.child.widget.DatePickerDialog;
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

public class GrowRecordEditPageActivity extends BaseActivity {

    @Bind(R.id.take_photo_ll)
    LinearLayout takePhotoLl;
    @Bind(R.id.take_photo_iv)
    ImageView takePhotoIv;
    @Bind(R.id.record_sound_ll)
    LinearLayout recordSoundLl;
    @Bind(R.id.record_sound_iv)
    ImageView recordSoundIv;
    @Bind(R.id.play_sound_ll)
    LinearLayout mPlaySoundLl;
    @Bind(R.id.play_recorded_audio_iv)
    ImageView playRecordAudioIv;
    @Bind(R.id.record_sound_delete_iv)
    ImageView playRecordAudioDelIv;
    @Bind(R.id.play_time_tv)
    TextView playTimeTv;
    @Bind(R.id.a_grow_record_edt_title)
    EditText aGrowRecordEdtTitle;
    @Bind(R.id.a_grow_record_vg_title)
    LinearLayout aGrowRecordVgTitle;
    @Bind(R.id.a_grow_record_tv_date)
    TextView aGrowRecordTvDate;
    @Bind(R.id.a_grow_record_vg_date)
    RelativeLayout aGrowRecordVgDate;
    @Bind(R.id.a_grow_record_tv_type)
    TextView aGrowRecordTvType;
    @Bind(R.id.a_grow_record_vg_type)
    RelativeLayout aGrowRecordVgType;
    @Bind(R.id.a_grow_record_edt_info)
    EditText aGrowRecordEdtInfo;
    @Bind(R.id.a_grow_record_gv_view)
    GridView aGrowRecordGvView;
    /**
     * These hold the form values. When editing they start as copies of profileDetail. save reads
     * them again from the views just before uploading, so edits made after fillViews are included.
     */
    private String title, date, info;
    private Profile profile; //接受旧数据
    private ProfileDetail profileDetail; //旧数据的详情
    private Bean selectedType;
    /**
     * audioPath is what gets shown and played: either a local recording or the remote URL of an
     * existing clip. audioUrl is what submitRecord sends, and a successful audio upload replaces
     * it.
     */
    private String childId, audioPath, audioUrl;//录音文件路径
    /**
     * audioDuration is in whole seconds; readAudioDuration converts from milliseconds.
     * profileCardId is 0 when the intent has no "profileCardID" extra.
     */
    private int audioDuration, profileCardId;
    /**
     * The photo grid is backed by this list. Result code 12 replaces the whole list, so the
     * adapter is pointed at the new list with setPhotos each time that happens.
     */
    private List<Photo> photos = new ArrayList<>();
    /**
     * loadGrowTypes builds this list with Ids 1, 2, 3… in the order the names arrive.
     * selectTypeById searches it, so it must be filled first.
     */
    private ArrayList<Bean> growTypes;
    private PhotoGridAdapter photoAdapter;
    private PhotoSourceDialog photoSourceDialog;
    private LoadingDialog uploadDialog;
    private PickPhotoView.Builder pickPhotoBuilder;
    private Uri cameraUri;
    private ConfirmDialog deleteAudioDialog;
    private AudioPlayer audioPlayer;//录音播放器
    /**
     * Set to photos.size() when uploading starts. Each success compares uploadedPics.size() with
     * it to tell when every photo has its URL.
     */
    private int uploadTotal;//总共多少张图片
    private List<Bean> uploadedPics; //用来装上传成功的地址，放在这个里面进行服务器排序
    /**
     * Overwritten on every loop pass, so each upload callback keeps its own photo in uploadPhoto.
     */
    private Photo currentUploadPhoto;//当前正在上传的图片
    private DatePickerDialog datePicker;
    /**
     * State values are 0 stopped, 1 started, 2 paused and 3 resumed; onPlayButtonClick moves
     * between them. onPlayPause and onPlayComplete also set the state, so it stays right when
     * playback changes from outside.
     */
    private int audioState;//播放状态
    private AnimationDrawable playAnimation;
    /**
     * This is set just before the preview screen opens, so the onPause that follows leaves audio
     * playing. Every onPause clears it.
     */
    private boolean previewOpened;
    //用来判断输入框emoji表情计数标志
    private String lastTextBeforeChange="";
    /**
     * Set to true just before the restoring setText, so the watcher skips the callbacks that
     * setText triggers. The next onTextChanged clears it.
     */
    private boolean ignoreTextChange=false;

    /**
     * True only in states 1 and 3, the two states where sound is playing. onPause and the noisy
     * receiver use it to decide whether to pause.
     */
    private boolean isAudioActive() {
        return audioState == 3 || audioState == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView must run before ButterKnife.bind; otherwise the required views are not found.
        setView(R.layout.a_grow_record_edit);
        ButterKnife.bind(this);
        initAudioAndButtons();
        // This must come before selectTypeById, which runs later in onCreate and loops over
        // growTypes.
        loadGrowTypes();
        if (TextUtils.isEmpty(pageTitle)) {
            titleTv.setText(R.string.add_or_edit);
        }
        setRightVisible(true);
        rightTv.setText(R.string.save);
        // The cast assumes the layout gives play_recorded_audio_iv an AnimationDrawable
        // background. Frame 0 is the resting frame used when playback stops.
        playAnimation = (AnimationDrawable) playRecordAudioIv.getBackground();
        rightTv.setTextColor(NetworkUtil.getColor(this, R.color
                .text_yellow_color_default_2));
        profile = getIntent().getParcelableExtra("proFile");
        childId = getIntent().getStringExtra("childID");
        profileCardId = getIntent().getIntExtra("profileCardID", 0);
        // A missing or empty "childID" extra falls back to AppConfig.childId.
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }
        aGrowRecordVgDate.setOnClickListener(this);
        aGrowRecordVgType.setOnClickListener(this);
        // 4 is the photo limit; the grid, the photo-source dialog and the album picker all check
        // against the same number.
        photoAdapter = new PhotoGridAdapter(this, photos, 4,
                photoDeleteListener);
        aGrowRecordGvView.setAdapter(photoAdapter);
        aGrowRecordGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int
                    i, long l) {
                // With fewer than four photos, the last grid position is the add cell and opens
                // the source menu. With four photos, every position opens the preview.
                if ((photos == null || photos.size() < 4) && i == photoAdapter
                        .getCount() - 1) {
                    showPhotoSourceMenu();
                } else {
                    previewOpened = true;
                    // Request code 12 opens the preview with editing allowed ("isCanChange"). Its
                    // result replaces the photo list completely.
                    startActivityForResult(new Intent(GrowRecordEditPageActivity
                            .this, PreviewPhotoNewActivity.class).putParcelableArrayListExtra
                            ("list", (ArrayList<? extends Parcelable>) photos).putExtra(
                            "index", i).putExtra("isCanChange", true), 12);
                }

            }
        });
        aGrowRecordEdtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!ignoreTextChange)
                    lastTextBeforeChange = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!ignoreTextChange) {
                    // i is where the insertion starts and i2 is how many characters were inserted.
                    // Only insertions of two or more chars are checked, which covers an emoji
                    // stored as a surrogate pair. For example, pasting "ab" at position 3 checks
                    // characters 3 and 4.
                    if (i2 >= 2) {
                        CharSequence input = charSequence.subSequence(i, i + i2);
                        if (NetworkUtil.containsEmoji(input.toString())) {
                            // The flag must be set before setText, because setText fires
                            // beforeTextChanged and onTextChanged again. Without it, the restore
                            // would overwrite the snapshot and run the check a second time.
                            ignoreTextChange=true;
                            ToastUtil.show(GrowRecordEditPageActivity.this, R.string.no_emoji);
                            aGrowRecordEdtTitle.setText(lastTextBeforeChange);
                            Editable etable = aGrowRecordEdtTitle.getText();
                            // This puts the cursor after the restored text instead of at the
                            // start.
                            Selection.setSelection((Spannable) etable, etable.length());
                        }
                    }
                } else
                    ignoreTextChange = false;

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (profile != null && profile.detail != null) {
            profileDetail = profile.detail;
            date = profileDetail.date;
            info = profileDetail.text;
            title = profileDetail.title;
            // The stored duration can be empty or the literal text "null". Both become 0, because
            // parseInt would throw on them. Any other non-numeric text still throws.
            if (!TextUtils.isEmpty(profileDetail.audioDuration) && !"null".equalsIgnoreCase
                    (profileDetail.audioDuration))
                audioDuration = Integer.parseInt(profileDetail.audioDuration);
            else
                audioDuration = 0;
            audioUrl = profileDetail.audioUrl;
            // The record's growTypeId is matched against growTypes. If nothing matches, a
            // placeholder is used that shows the default type name.
            selectTypeById(profileDetail.growTypeId);

            // The existing pictures are server URLs. uploadPhotos later recognises them by their
            // "http" prefix and sends them without uploading again.
            if (profileDetail.pics != null) {
                for (int i = 0; i < profileDetail.pics.length; i++) {
                    Photo bean = new Photo();
                    bean.path = profileDetail.pics[i];
                    bean.midPath = bean.path;
                    photos.add(bean);
                    photoAdapter.setPhotos(photos);
                }
            }
            fillViews();
        } else {
            initNewRecord();
        }
        // This registration is undone by unregisterReceiver in onDestroy.
        registerNoisyReceiver();
    }

    /**
     * Listens for ACTION_AUDIO_BECOMING_NOISY, which Android broadcasts when audio output is about
     * to move to the speaker, for example when headphones are unplugged.
     */
    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    private void initAudioAndButtons() {
        // The player is a shared singleton. deleteAudio, onPlayComplete and onDestroy call release
        // on it, and onDestroy then nulls this reference.
        audioPlayer = AudioPlayer.getInstance();
        takePhotoLl.setOnClickListener(this);
        recordSoundLl.setOnClickListener(this);
        mPlaySoundLl.setOnClickListener(this);
        playRecordAudioDelIv.setOnClickListener(this);
    }

    /**
     * Copies the fields into the views. selectedType must already be set. showAudioPath is given
     * audioUrl, so an existing clip's URL becomes audioPath and the play row appears when the
     * duration is above 0.
     */
    private void fillViews() {
        aGrowRecordTvType.setText(selectedType.text);
        aGrowRecordTvDate.setText(date);
        aGrowRecordEdtTitle.setText(title);
        //设置title光标在最后面
        aGrowRecordEdtTitle.setSelection(aGrowRecordEdtTitle.getText().length());
        aGrowRecordEdtInfo.setText(info);
        showAudioPath(audioUrl);
        updatePhotoButtonState();
    }

    /**
     * Starts from a new Bean carrying typeId and swaps in the matching growTypes entry if one
     * exists. If the result has no text, the default name is used. When the matched entry itself
     * has empty text, that default is written into the shared list entry. Example: config "a,b"
     * with typeId 2 selects the entry "b".
     */
    private void selectTypeById(int typeId) {
        selectedType = new Bean();
        selectedType.Id = typeId;
        long id = selectedType.Id;
        for (Bean type : growTypes) {
            if (type.Id == id) {
                selectedType = type;
            }
        }
        if (TextUtils.isEmpty(selectedType.text))
            selectedType.text = getString(R.string.default_type);
    }

    /**
     * A new record gets type Id 1, today's date and an empty audioUrl, so the play row stays
     * hidden.
     */
    private void initNewRecord() {
        selectTypeById(1);
        date = DateUtil.getToday();
        title = "";
        info = "";
        audioDuration = 0;
        audioUrl = "";
        fillViews();
    }

    /**
     * 选择图片来源：拍照、相册或云相册
     */
    private void showPhotoSourceMenu() {
        // The dialog is built once and reused. Each source re-checks the photo count because
        // photos may have been added since the dialog was built.
        if (null == photoSourceDialog) {
            photoSourceDialog = new PhotoSourceDialog(this,
                    true);
            photoSourceDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((photoAdapter.getPhotos() != null && photoAdapter.getPhotos
                            ().size() >= 4)) {
                        ToastUtil.showText(GrowRecordEditPageActivity.this, String
                                .format(getString(R.string
                                        .only_can_chose_format), 4));
                        return;
                    }
                    // If no camera URI can be created, an error toast is shown and the camera is
                    // not opened. The URI is kept in a field so the permission callback and
                    // addCapturedPhoto can use it later.
                    cameraUri = NetworkUtil.createCameraUri
                            (GrowRecordEditPageActivity.this);
                    if (null != cameraUri) {
                        takePhotoWithCamera();
                    } else {
                        ToastUtil.show(GrowRecordEditPageActivity.this,
                                R.string.err_camera_use);
                    }
                }
            });

            photoSourceDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((photoAdapter.getPhotos() != null && photoAdapter.getPhotos
                            ().size() >= 4)) {
                        ToastUtil.showText(GrowRecordEditPageActivity.this, String
                                .format(getString(R.string
                                        .only_can_chose_format), 4));
                        return;
                    }
                    pickFromAlbum();
                }
            });

            photoSourceDialog.setOnCloudAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((photoAdapter.getPhotos() != null && photoAdapter.getPhotos
                            ().size() >= 4)) {
                        ToastUtil.showText(GrowRecordEditPageActivity.this, String
                                .format(getString(R.string
                                        .only_can_chose_format), 4));
                        return;
                    }
                    // The cloud album is told how many slots are left; with one photo it receives
                    // "number" 3. Request code 13 adds the returned photos to the list.
                    int photoCount = 0;
                    if (photos != null) {
                        photoCount = photos.size();
                    }
                    startActivityForResult(new Intent(GrowRecordEditPageActivity
                            .this, CloudAlbumActivity.class).putExtra("number",
                            4 - photoCount), 13);
                }
            });
        }

        photoSourceDialog.show();
    }

    /**
     * 从相册获取图片
     */
    public void pickFromAlbum() {
        LogUtil.debug("开始从相册图片。。。。。。");
        if (NetworkUtil.hasPermissions(this, PermissionConstants
                .PHOTO_PERMISSIONS)) {
            //允许
            startPhotoPicker();
        } else {
            //申请
            ActivityCompat.requestPermissions(this, PermissionConstants
                    .PHOTO_PERMISSIONS, 1007);
        }
    }

    /**
     * The builder is created once, but its size limits are set again on every call. With three
     * photos, both limits become 1. No request code is given here, so the result arrives in the
     * fallback branch of onActivityResult.
     */
    private void startPhotoPicker() {
        if (pickPhotoBuilder == null) {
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
        int photoCount = 0;
        if (photos != null) {
            photoCount = photos.size();
        }
        pickPhotoBuilder
                .setAllPhotoSize(4 - photoCount)
                .setPickPhotoSize(4 - photoCount)
                .start();
    }

    /**
     * 拍照获取图片
     */
    private void takePhotoWithCamera() {
        if (NetworkUtil.hasPermissions(this, PermissionConstants
                .PHOTO_PERMISSIONS)) {
            //允许
            NetworkUtil.openCamera(this, cameraUri);
        } else {
            //申请
            ActivityCompat.requestPermissions(this, PermissionConstants
                    .PHOTO_PERMISSIONS, 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1007 resumes the album picker and 1008 the camera. 110 (RECORD_AUDIO_REQUEST_CODE) needs
        // both of its permissions, recording and storage, granted in the order they were
        // requested.
        switch (requestCode) {
            case 1007:

                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    startPhotoPicker();
                } else {
                    ToastUtil.show(this, R.string
                            .err_permissions_in_set);
                }

                break;
            case 1008:

                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    if (cameraUri != null) {
                        NetworkUtil.openCamera(this, cameraUri);
                    }
                } else {
                    ToastUtil.show(this, R.string
                            .err_permissions_in_set);
                }
                break;
            case 110:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openRecordScreen();
                } else {
                    ToastUtil.show(this, R.string
                            .err_permissions_in_set);
                }
                break;
        }
    }

    private View.OnClickListener photoDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is expected to be an Integer position set by the adapter; a null tag would
            // throw when unboxed. Positions outside the list are ignored.
            int position = (Integer) v.getTag();
            if (position < 0 || photos == null || position > photos.size() - 1) {
                return;
            }
            photos.remove(position);
            photoAdapter.notifyDataSetChanged();
            updatePhotoButtonState();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 11 returns a type Bean, 12 is the edited preview list, 13 is cloud album
        // picks, 10012 is the camera, 110 is the recorder. Any other code goes to the final
        // branch, which reads a list of selected paths.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (intent != null) {
                Bean type = intent.getParcelableExtra("type");
                if (type != null) {
                    selectedType = type;
                }
                aGrowRecordTvType.setText(selectedType.text);
            }
        } else if (requestCode == 12 &&
                resultCode == RESULT_OK) {
            if (intent != null) {
                // The whole list is replaced. setPhotos re-points the adapter, and later additions
                // then go into this new list.
                photos = intent.getParcelableArrayListExtra("list");
                photoAdapter.setPhotos(photos);
                updatePhotoButtonState();
            }
        } else if (requestCode == 13 &&
                resultCode == RESULT_OK) {
            if (intent != null) {
                ArrayList<Photo> photonew = intent.getParcelableArrayListExtra("list");
                if (photonew != null) {
                    photos.addAll(photonew);
                    photoAdapter.setPhotos(photos);
                    updatePhotoButtonState();
                }
            }
        } else if (requestCode == 10012 && resultCode ==
                RESULT_OK) {
            addCapturedPhoto();
        } else if (110 == requestCode && resultCode == RESULT_OK) {
            // The recorder sends the file path back as "AUDIO_FILE_PATH". An empty path is
            // ignored.
            onAudioRecorded(intent.getStringExtra("AUDIO_FILE_PATH"));
        } else {
            if (intent == null)
                return;
            ArrayList<String> lst_selects = (ArrayList<String>) intent.getSerializableExtra
                    ("intent_img_list_select");
            if (lst_selects != null && !lst_selects.isEmpty()) {
                boolean showBigFilePrompt = false;
                for (int i = 0; i < lst_selects.size(); i++) {
                    if (!isFileTooLarge(lst_selects.get(i))) {
                        Photo photo = new Photo();
                        photo.path = "file://" + lst_selects.get(i);
                        photo.midPath = photo.path;
                        photo.isChoice = true;
                        photos.add(photo);
                    } else {
                        showBigFilePrompt = true;
                    }
                }
                if (showBigFilePrompt) {
                    ToastUtil.show(this, R.string.err_big_size);
                }
                photoAdapter.setPhotos(photos);
                updatePhotoButtonState();
            }
        }
    }

    /**
     * The camera button is disabled once the adapter holds four photos and enabled again after a
     * delete.
     */
    private void updatePhotoButtonState() {
        if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() >= 4) {
            setTakePhotoEnabled(false);
        } else {
            setTakePhotoEnabled(true);
        }
    }

    private void setTakePhotoEnabled(boolean isEnabled) {
        takePhotoLl.setEnabled(isEnabled);
        int iconId = isEnabled ? R.drawable.ic_camera_normal : R.drawable.ic_camera_unable;
        takePhotoIv.setImageResource(iconId);
    }

    /**
     * The duration must be read before showAudioPath, because the play row only appears when
     * audioDuration is above 0.
     */
    private void onAudioRecorded(String path) {
        if (TextUtils.isEmpty(path))
            return;
        audioDuration = readAudioDuration(path);
        showAudioPath(path);
    }

    /**
     * An empty path hides the row. Otherwise the state resets to stopped and the path is stored.
     * When the duration is positive, the row is shown and recording is disabled, which keeps the
     * record to one clip. With a duration of 0, the path is stored but the row stays hidden.
     */
    private void showAudioPath(String path) {
        if (TextUtils.isEmpty(path)) {
            mPlaySoundLl.setVisibility(View.GONE);
        } else {
            audioState = 0;
            audioPath = path;
            if (audioDuration > 0) {
                playTimeTv.setText(formatDuration(audioDuration));
                mPlaySoundLl.setVisibility(View.VISIBLE);
                setRecordEnabled(false);
            }
        }
    }

    private void setRecordEnabled(boolean isEnabled) {
        recordSoundLl.setEnabled(isEnabled);
        recordSoundIv.setImageResource(isEnabled ?
                R.drawable.ic_record_sound_normal :
                R.drawable.ic_record_sound_unable);
    }


    /**
     * The dialog is created on first use. Only its confirm listener deletes anything.
     */
    private void confirmDeleteAudio() {
        if (deleteAudioDialog == null) {
            deleteAudioDialog = new ConfirmDialog(this, new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAudio();
                }
            });
            deleteAudioDialog.setMessage(getString(R
                    .string.tips_for_delete_sound));
        }
        deleteAudioDialog.show();
    }

    /**
     * The file is deleted only when audioPath names a local file that exists; for a remote URL,
     * exists() is false. Clearing audioUrl means submitRecord sends an empty URL, and turning
     * recording back on allows a new clip.
     */
    private void deleteAudio() {
        if (!TextUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (audioPlayer != null) {
            playAnimation.selectDrawable(0);
            playAnimation.stop();
            audioPlayer.stop();
            audioPlayer.release();
        }

        mPlaySoundLl.setVisibility(View.GONE);
        audioPath = "";
        audioDuration = 0;
        audioUrl = "";
        setRecordEnabled(true);
    }

    /**
     * Formats seconds as minutes and seconds, each padded to two digits: 75 gives "01:15". Minutes
     * are not capped, so 6000 gives "100:00".
     */
    private String formatDuration(int duration) {
        int second = duration % 60;
        int minute = duration / 60;
        StringBuilder builder = new StringBuilder();
        builder.append(minute < 10 ? "0" + minute : minute);
        builder.append(":");
        builder.append(second < 10 ? "0" + second : second);
        return builder.toString();
    }

    /**
     * The metadata duration is in milliseconds. Up to 300 s it is rounded up: 1200 ms gives 1.2,
     * which becomes 2. Above 300 s it is truncated: 305500 ms gives 305. Any failure returns 0,
     * which keeps the play row hidden.
     */
    private int readAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            double i = Double.valueOf(time) / 1000d;
            if (i <= 300d) {
                return (int) Math.ceil(i);
            } else {
                return (int) (Integer.valueOf(time) / 1000d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private void addCapturedPhoto() {
        if (null == cameraUri) {
            return;
        }
        Photo photo = new Photo();
        String uriStr = cameraUri.getPath();
        String cameraPhotoPath;
        // On API 24 and later, the path is rebuilt from the external DCIM directory plus the URI
        // path's last segment, including its leading slash, for example DCIM + "/IMG_1.jpg". If
        // that fails, the raw URI path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                File dirPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                String fileName = uriStr.substring(uriStr.lastIndexOf("/"));
                cameraPhotoPath = dirPath + fileName;
            }catch (Exception e){
                LogUtil.error(e);
                cameraPhotoPath = uriStr;
            }
        }else{
            cameraPhotoPath = uriStr;
        }
        if (!isFileTooLarge(cameraPhotoPath)) {
            photo.path = "file://" + cameraPhotoPath;
            photo.midPath = "file://" + cameraPhotoPath;
            photo.isChoice = true;
            photos.add(photo);
            photoAdapter.notifyDataSetChanged();
            updatePhotoButtonState();
        } else {
            ToastUtil.show(this, R.string.err_big_size);
        }
    }

    /**
     * The limit is 20 × 1024 × 1024 = 20,971,520 bytes, and a file must be strictly larger than
     * that to be rejected. An empty path or a file that does not exist counts as not too large.
     */
    private boolean isFileTooLarge(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 20 * 1024 * 1024) {
                return true;
            }
        }
        return false;
    }

    /**
     * This has the same value as the literal 110 used by openRecordScreen and the switch in
     * onRequestPermissionsResult; all three must stay equal.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 110;

    @Override
    protected void save() {
        // At least one photo is required. The text fields are read only after this check passes.
        if (photos == null || photos.isEmpty()) {
            ToastUtil.show(this, R.string.err_chose_photo);
            return;
        }
        info = aGrowRecordEdtInfo.getText().toString();
        title = aGrowRecordEdtTitle.getText().toString();
        date = aGrowRecordTvDate.getText().toString();
        uploadPhotos();
    }

    /**
     * 上传图片，多张同时上传
     */
    private void uploadPhotos() {
        // The dialog ignores outside touches, so the user cannot dismiss it while uploads are
        // running. uploadedPics is emptied so that a new save starts counting from zero.
        if (null == uploadDialog) {
            uploadDialog = new LoadingDialog(this);
            uploadDialog.setCanceledOnTouchOutside(false);
        }
        uploadDialog.show();
        if (uploadedPics == null)
            uploadedPics = new ArrayList<>();
        else
            uploadedPics.clear();
        if (photos == null || photos.size() == 0) {
            uploadAudioThenSubmit();
            return;
        }
        uploadTotal = photos.size();
        for (int i = 0; i < uploadTotal; i++) {
            currentUploadPhoto = photos.get(i);
            if (TextUtils.isEmpty(currentUploadPhoto.path)) {
                continue;
            }
            // A photo that is already remote is added directly with its position. If every photo
            // is remote, the last one added reaches uploadTotal and continues the chain.
            if (currentUploadPhoto.path.startsWith("http") || 
                    currentUploadPhoto.path.startsWith("https")) {
                Bean bean = new Bean();
                bean.Id = i;
                bean.content = currentUploadPhoto.path;
                uploadedPics.add(bean);

                if (uploadedPics.size() == uploadTotal) {
                    uploadAudioThenSubmit();
                }

            } else {
                final Photo uploadPhoto = currentUploadPhoto;
                // The position i is passed in and comes back as index, so each URL keeps its slot
                // in the grid order even when callbacks finish out of order.
                ImageUploader.getInstance().uploadImage(i, currentUploadPhoto.path,
                        1, new ImageUploader
                                .UploadCallback() {
                            @Override
                            public void onUploaded(ApiResult result, int index) {

                                String url = "";
                                // An upload counts as successful only when the result code is
                                // 10000 and data is present.
                                if (result != null && result.code == 10000 &&
                                        result.data != null) {
                                    url = result.data.toString();
                                }
                                if (!TextUtils.isEmpty(url)) {
                                    //成功
                                    Bean bean = new Bean();
                                    bean.Id = index;
                                    bean.content = url;
                                    uploadedPics.add(bean);
                                    // The photo's path becomes the URL. If the user saves again
                                    // after a partial failure, this photo is then sent as remote
                                    // and not uploaded a second time.
                                    uploadPhoto.path = url;
                                    if (uploadedPics.size() == uploadTotal) {
                                        uploadAudioThenSubmit();
                                    }
                                } else {
                                    //上传图片失败的情况下，关掉dialog提示用户
                                    if (uploadDialog != null && uploadDialog
                                            .isShowing()) {
                                        uploadDialog.dismiss();
                                    }
                                    ToastUtil.show(GrowRecordEditPageActivity
                                            .this, R.string
                                            .error_upload_photo_fail);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Only a local clip is uploaded; an empty or "http" audioPath goes straight to submitRecord. A
     * failed audio upload stops the chain and dismisses the dialog.
     */
    private void uploadAudioThenSubmit() {
        if (!TextUtils.isEmpty(audioPath) && !audioPath.startsWith("http")) {
            //发表前先上传语音文件
            ImageUploader.getInstance().uploadFile(audioPath,
                    1,
                    new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploaded(ApiResult result, int index) {
                            if (result == null || result.data == null) {
                                if (uploadDialog != null && uploadDialog.isShowing()) {
                                    uploadDialog.dismiss();
                                }
                                ToastUtil.show(GrowRecordEditPageActivity.this, R.string
                                        .error_save_fail);
                                return;
                            }
                            audioUrl = (String) result.data;
                            submitRecord();
                        }
                    });
        } else {
            submitRecord();
        }
    }

    /**
     * childProfileCardID is sent only when an existing record was passed in. uploadedPics is
     * sorted with a new Bean as the Comparator, each entry's Id being its photo position, before
     * the URLs are copied into pics.
     */
    private void submitRecord() {
        Map<String, Object> param = new HashMap<>(8);
        param.put("title", title);
        param.put("date", date);
        param.put("text", info);
        param.put("growTypeId", selectedType.Id);
        param.put("childID", childId);
        param.put("profileID", profileCardId);
        param.put("audioUrl", audioUrl);
        param.put("audioDuration", audioDuration);
        if (profile != null) {
            param.put("childProfileCardID", profile.childProfileCardID);
        }

        Collections.sort(uploadedPics, new Bean());
        String[] pics = new String[uploadedPics.size()];
        for (int j = 0; j < uploadedPics.size(); j++) {
            pics[j] = uploadedPics.get(j).content;
        }
        param.put("pics", pics);

        JsonCallback callback = new JsonCallback(this, false, true) {
            @Override
            public void onSuccess(String response, Call
                    call, okhttp3.Response response1) {
                super.onSuccess(response, call, response1);
                ApiResult result = ResponseParser.parse(response);
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                // On success, result 10015 is set. If data is returned, the growth-record web page
                // is opened with data plus "&solo=true" as its URL, and then the screen finishes.
                // Otherwise the server's msg is shown, or a generic failure toast.
                if (result != null && result.code == 10000) {
                    ToastUtil.show(GrowRecordEditPageActivity.this, R.string
                            .error_save_success);
                    setResult(10015);
                    if (result.data != null) {
                        String json = result.data.toString();
                        startActivity(new Intent(GrowRecordEditPageActivity
                                .this, CommonWebActivity.class).putExtra(
                                "title",
                                getString(R.string
                                        .growth_record)).putExtra("url", json + "&solo=true"));
                    }

                    finish();
                } else if (result != null && result.msg != null) {
                    ToastUtil.showText(GrowRecordEditPageActivity.this,
                            result.msg.toString());
                } else {
                    ToastUtil.show(GrowRecordEditPageActivity.this, R.string
                            .error_save_fail);
                }
            }

            @Override
            public void onError(String s, Exception e) {
                super.onError(s, e);
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }

            }
        };
        new HttpRequest().post(this, "picture/profile/app/addChildProfileCard.do", param, callback);
    }



    /**
     * 加载所有成长类型
     */
    private void loadGrowTypes() {
        String[] types = null;
        BaseConfig config = ConfigManager.getInstance().getConfig("growType");
        if (config != null && !TextUtils.isEmpty(config.getContent())) {
            types = config.getContent().split(",");
        }
        if (types == null) {
            types = getResources().getStringArray(R.array.chose_type);
        }
        if (types != null) {
            growTypes = new ArrayList<>();
            for (int i = 0; i < types.length; i++) {
                Bean bean = new Bean();
                bean.Id = i + 1;
                bean.text = types[i];
                growTypes.add(bean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_grow_record_vg_date) {
            showDatePicker();
        } else if (view.getId() == R.id.a_grow_record_vg_type) {
            showTypePicker();
        } else if (view.getId() == R.id.take_photo_ll) {
            showPhotoSourceMenu();
        } else if (view.getId() == R.id.record_sound_ll) {
            onRecordSoundClick();
        } else if (view.getId() == R.id.play_sound_ll) {
            onPlayButtonClick();
        } else if (view.getId() == R.id.record_sound_delete_iv) {
            confirmDeleteAudio();
        }
        super.onClick(view);
    }

    /**
     * A new dialog is built on every call. It opens 50 ms after hiding the keyboard, through a
     * Handler tied to the current thread's looper. Choosing an item replaces selectedType and the
     * label.
     */
    private void showTypePicker() {
        //收起软键盘
        NetworkUtil.hideSoftKeyboard(this);
        markSelectedType(selectedType, growTypes);
        final ChoiceDialog2 choiceDialog = new ChoiceDialog2(this, growTypes, R.string
                .visible_range);
        choiceDialog.setOnChoiceSelectedListener(new ChoiceDialog2.OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(Bean result) {
                choiceDialog.dismiss();
                selectedType = result;
                aGrowRecordTvType.setText(selectedType.text);
            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                choiceDialog.show();
            }
        }, 50);

    }

    /**
     * Sets the string marker id to "1" on the entry whose numeric Id matches the selection and ""
     * on every other entry. This is separate from the numeric Id that gets submitted.
     */
    private void markSelectedType(Bean selected, ArrayList<Bean> beans) {
        if (beans != null && !beans.isEmpty()) {
            for (Bean bean : beans) {
                if (selected.Id == bean.Id) {
                    bean.id = "1";
                } else {
                    bean.id = "";
                }
            }
        }
    }

    /**
     * 根据语音状态，进行对应操作
     */
    private void onPlayButtonClick() {
        if (audioState == 0) {
            //停止状态，点击播放
            audioState = 1;
            startAudioPlayback();
        } else if (audioState == 1) {
            //播放状态下，点击暂停
            audioState = 2;
            pauseAudio();
        } else if (audioState == 2) {
            audioState = 3;
            resumeAudio();
        }else if (audioState == 3) {
            audioState = 2;
            pauseAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAudioActive()) {
            if (!previewOpened){
                pauseAudio();
            }
        }
        previewOpened = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with registerNoisyReceiver in onCreate. The player reference is
        // nulled, so later pause, resume and play calls do nothing.
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    private void resumeAudio() {
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    /**
     * 根据情况选择播放本地语音或者缓存的语音
     */
    private void startAudioPlayback() {
        if (audioPath.startsWith("http")) {
            playCachedAudio();
        } else {
            playAudioFile(audioPath);
        }
    }

    /**
     * 播放缓存的录音文件，没有缓存时先下载
     */
    private void playCachedAudio() {
        if (AudioCache.getInstance().find(audioPath) != null) {
            playAudioFile(AudioCache.getInstance().find(audioPath).getFilePath());
        } else {
            downloadAudio(audioPath);
        }
    }

    /**
     * The file name is everything after the last separator, so ".../x/clip.amr" becomes "clip.amr"
     * in the external cache directory. Recording stays disabled from the start of the download
     * until it succeeds. The cache entry stores the URL, the local path and two current-time
     * stamps.
     */
    private void downloadAudio(String url) {
        String fileName = url.substring(url.lastIndexOf(File.separator) + 1, url.length());
        ((com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(url).tag(this)).execute(new com.lzy.okgo.callback.FileCallback(getExternalCacheDir().getAbsolutePath(), fileName) {
            @Override
            public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                super.onBefore(request);
                recordSoundLl.setEnabled(false);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                LogUtil.debug
                        ("currentSize:" + currentSize + "||totalSize:" + totalSize + "||progress:" + progress + "||networkSpeed:" + networkSpeed);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                AudioDownLoad audioDownLoad = new AudioDownLoad(audioPath,
                        file.getAbsolutePath(),
                        System.currentTimeMillis(),
                        System.currentTimeMillis());
                AudioCache.getInstance().save(audioDownLoad);
                recordSoundLl.setEnabled(true);
                playAudioFile(file.getAbsolutePath());
            }
        });

    }

    /**
     * 播放本地音频路径
     */
    private void playAudioFile(String path) {
        // A new listener is attached for each playback. Nothing happens if the path is empty or
        // the player has been released.
        if (!TextUtils.isEmpty(path) && audioPlayer != null) {
            audioPlayer.setListener(new AudioPlayListener());
            audioPlayer.setPath(path);
            audioPlayer.play();
        }
    }

    /**
     * 点击录音按钮
     */
    private void onRecordSoundClick() {
        // Recording needs both the audio and storage permissions. If either is missing, both are
        // requested with RECORD_AUDIO_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openRecordScreen();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORD_AUDIO_REQUEST_CODE);
        }
    }

    /**
     * 打开录音界面
     */
    private void openRecordScreen() {
        Intent intent = new Intent(this, RecordSoundActivity.class);
        startActivityForResult(intent, 110);
    }

    private void showDatePicker() {
        // The dialog is created once with the current label text; later opens update it with
        // setDate. The chosen month and day are padded to two digits, so month 3 and day 7 give
        // "-03-07".
        if (null == datePicker) {
            datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(year);
                    builder.append("-");
                    builder.append(month < 10 ? "0" + month : month);
                    builder.append("-");
                    builder.append(day < 10 ? "0" + day : day);
                    aGrowRecordTvDate.setText(builder.toString());
                }
            }, aGrowRecordTvDate.getText().toString(), true);
        } else {
            datePicker.setDate(aGrowRecordTvDate.getText().toString());
        }
        datePicker.show();
    }

    @Override
    public void onNetChange(int state) {
        super.onNetChange(state);
        // State 10032 while uploading closes the dialog and shows the upload-failure toast.
        // Uploads still running may call back afterwards.
        if (10032 == state && uploadDialog != null && uploadDialog
                .isShowing()) {
            uploadDialog.dismiss();
            ToastUtil.show(this, R.string
                    .error_upload_photo_fail);
        }
    }

    /**
     * Turns player events into UI updates: the animation, the time label and audioState.
     */
    public class AudioPlayListener extends AudioPlayerListener {

        @Override
        public void onPlayStart(Object data, AudioPlayer player) {
            LogUtil.debug("onPlaying()");
            playAnimation.start();
        }

        @Override
        public void onProgress(int progress, Object data, AudioPlayer player) {
            // During playback the label reads elapsed/total, both in the formatDuration format.
            playTimeTv.setText(formatDuration(progressToSeconds(progress)) + "/" + formatDuration
                    (audioDuration));
        }

        @Override
        public void onPlayPause(Object data, AudioPlayer player) {
            // Setting the state here keeps it correct when the pause came from onPause or the
            // noisy receiver rather than the button.
            audioState=2;
            playAnimation.selectDrawable(0);
            playAnimation.stop();
        }

        @Override
        public void onPlayComplete(Object data, AudioPlayer player) {
            // The player is released when playback finishes. The state goes back to 0 and the
            // label shows the total again, so the next click starts over through playAudioFile.
            if (null != player) {
                player.release();
            }
            playAnimation.selectDrawable(0);
            playAnimation.stop();
            audioState = 0;
            playTimeTv.setText(formatDuration(audioDuration));
        }
    }

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses only while audio is active; it does nothing in the stopped or paused states.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (isAudioActive()) {
                    pauseAudio();
                }
            }
        }
    };
}

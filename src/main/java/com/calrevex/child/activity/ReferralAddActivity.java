/*
 * Lets the user add or edit a follow-up record with a disease name, date, hospital, a confirmation
 * choice from a configured list, a description and up to 9 photos. onCreate loads the passed
 * Referral and any photo URLs, builds the views, then fills them in; every edit to text, photos or
 * the confirmation choice runs updateSubmitState, which decides whether the save button is
 * enabled. Photos come from the camera, the album picker or the preview screen, all landing in the
 * shared photos list. Saving first uploads each local photo, collecting URLs in uploadedUrls, and
 * once all are present submitReferral posts the record as JSON and closes the screen on success.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.PhotoGridAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Referral;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.ImageUploader;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.PhotoSourceDialog;
import com.calrevex.child.widget.ChoiceListener;
import com.werb.pickphotoview.PickPhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 添加/修改转诊记录
 *
 */
public class ReferralAddActivity extends BaseActivity {

    private TextView diseaseNameTv;
    private TextView dateTv;
    private TextView hospitalTv;
    private TextView confirmTv;
    private EditText descEt;
    /**
     * Shown only as the denominator of the counter, e.g. 25 typed characters display as "25/140".
     */
    private final int maxDescLength = 140;
    private TextView leftWordsTv;
    private GridView photoGrid;
    private TextView tipsTv;
    private PhotoGridAdapter photoAdapter;
    /**
     * Shared list of photos shown in the grid, counted for the 9-photo limit and uploaded on save;
     * it is replaced whole when the preview screen returns.
     */
    private List<Photo> photos = new ArrayList<>();
    private com.b.a.f.b_2 datePicker;
    private OptionDialog confirmDialog;
    private String[] confirmOptions;
    /**
     * Stays null until an option is picked in the confirmation dialog, and save stays disabled
     * while it is empty.
     */
    private String selectedConfirm;
    private PhotoSourceDialog photoSourceDialog;
    /**
     * Output location for the camera shot; set just before the camera starts and read back in
     * addCameraPhoto.
     */
    private Uri cameraUri = null;
    /**
     * Built once on first use and reused, with only the size limits changed per launch.
     */
    private PickPhotoView.Builder pickBuilder;

    /**
     * 已经选择的图片的数量
     */
    private int photoCount;

    /**
     * Loop variable of uploadPhotos; each callback captures its own copy, so callbacks never read
     * this field.
     */
    private Photo currentPhoto;

    private LoadingDialog loadingDialog;

    /**
     * 已经上传的图片地址
     */
    private List<String> uploadedUrls;

    /**
     * Null when the screen is opened to add a new record; then no IDs or hospital are sent.
     */
    private Referral referral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: loadReferral must fill photos before initViews hands the list to the
        // adapter, and bindReferral needs the views, since setting the description fires the text
        // watcher that reads tipsTv and the title button.
        super.onCreate(savedInstanceState);

        setView(R.layout.a_referral_add);
        setRightTextVisible(true);
        titleRightTv.setText(R.string.save);

        loadReferral();
        initViews();
        bindReferral();

        photoAdapter.setData(photos);
        updateSubmitState();
    }

    private void loadReferral() {
        referral = getIntent().getParcelableExtra("referral");
        String title = isNewReferral() ? "添加反馈" : "修改反馈";
        titleTv.setText(title);

        // When this config is missing or empty, confirmOptions stays null, the confirmation dialog
        // never opens and save can never be enabled.
        BaseConfig baseConfig = ConfigManager.getInstance().getConfig("diseaseConfirm");
        if (baseConfig != null && !TextUtils.isEmpty(baseConfig.getContent())) {
            // 读取是否确诊的配置
            this.confirmOptions = baseConfig.getContent().split(",");
        }

        if (referral != null) {
            // Existing pictures are remote URLs, so path, midPath and smallPath all hold the same
            // URL, and on save those starting with http are passed through without re-uploading.
            String[] urls = referral.getPicturesList();
            if (urls != null && urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    Photo photo = new Photo();
                    photo.path = urls[i];
                    photo.midPath = photo.path;
                    photo.smallPath = photo.path;
                    photos.add(photo);
                }
            }
        }
    }

    private boolean isNewReferral() {
        // Only chooses the title; a referral with trackID 0 is still treated as new, although its
        // IDs are still sent on save.
        return referral == null ? true : (referral.trackID == 0);
    }

    private void initViews() {
        diseaseNameTv = (TextView) findViewById(R.id.a_referral_add_disease_name_tv);
        dateTv = (TextView) findViewById(R.id.a_referral_add_date_tv);
        hospitalTv = (TextView) findViewById(R.id.a_referral_add_hospital_tv);
        confirmTv = (TextView) findViewById(R.id.a_referral_add_confirm_tv);
        descEt = (EditText) findViewById(R.id.a_referral_add_desc_et);
        findViewById(R.id.a_referral_add_confirm_vg).setOnClickListener(this);
        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Recounts characters and re-evaluates save, since clearing the description can
            // disable save when there are no photos.
            @Override
            public void afterTextChanged(Editable editable) {
                updateWordCount();
                updateSubmitState();
            }
        });
        leftWordsTv = (TextView) findViewById(R.id.a_referral_add_desc_left_words_tv);
        photoGrid = (GridView) findViewById(R.id.a_referral_add_girdview);
        photoAdapter = new PhotoGridAdapter(this, photos, 9, deleteClickListener, true);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While fewer than 9 photos exist, the last cell is the add cell, e.g. with 3
                // photos the count is 4 and position 3 opens the source dialog; at 9 photos every
                // cell opens the preview.
                if ((photos == null || photos.size() < 9) && position == photoAdapter.getCount() - 1) {
                    //  选择图片
                    showPhotoSourceDialog();
                } else {
                    Intent intent = new Intent(ReferralAddActivity.this, PreviewPhotoNewActivity.class)
                            .putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) photos)
                            .putExtra("index", position);
                    // Request code 12 is matched in onActivityResult, which replaces photos with
                    // the list the preview returns.
                    startActivityForResult(intent, 12);
                }
            }
        });

        tipsTv = (TextView) findViewById(R.id.a_referral_tips_tv);

        findViewById(R.id.a_referral_add_date_vg).setOnClickListener(this);
    }

    private void bindReferral() {
        // A new record defaults the date to today and leaves the other fields empty.
        if (referral == null) {
            setDate(DateUtil.today());
            updateWordCount();
            return;
        }
        diseaseNameTv.setText(TextUtils.isEmpty(referral.diseaseName) ? "" : referral.diseaseName);
        // A trackDate of 0 or less counts as unset and falls back to today.
        setDate(referral.trackDate > 0 ? referral.formattedTrackDate() : DateUtil.today());
        hospitalTv.setText(TextUtils.isEmpty(referral.treatmentOrg) ? "" : referral.treatmentOrg);
        descEt.setText(TextUtils.isEmpty(referral.description) ? "" : referral.description);
        updateWordCount();
    }

    private void setDate(String date) {
        dateTv.setText(TextUtils.isEmpty(date) ? "" : date);
    }

    private void updateWordCount() {
        // descEt.length() counts characters, so the text reads like "25/140".
        String wordCount = String.format("%d/%d", descEt.length(), maxDescLength);
        leftWordsTv.setText(TextUtils.isEmpty(wordCount) ? "" : wordCount);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.a_referral_add_date_vg) {// 日期
            showDatePicker();
        } else if (i == R.id.a_referral_add_confirm_vg) {// 确诊
            showConfirmDialog();
        } else {
            super.onClick(v);
        }
    }

    private void showDatePicker() {
        // The picker opens on the shown date. Its lower bound is the referral date when one is set
        // above 0; otherwise it is the date currently shown, so the picker cannot go earlier than
        // that. Today is the upper bound.
        Calendar initialCal = parseCalendar(dateTv.getText().toString());
        Calendar minCal = referral != null && referral.referralDate > 0 ? parseCalendar(referral.formattedReferralDate()) : parseCalendar(dateTv.getText().toString());
        Calendar maxCal = parseCalendar(DateUtil.today());
        datePicker = new com.b.a.b.a_2(this, new com.b.a.d.e() {
            @Override
            public void a(Date date, View v) {
                // Written back as yyyy-MM-dd, the same dash-separated form parseCalendar reads
                // when the picker is reopened.
                String dateStr = formatDate(date);
                dateTv.setText(dateStr);
            }
        }).a(new boolean[]{true, true, true, false, false, false})
                .b("取消")
                .a("确定")
                .g(18)
                .f(20)
                .c("日期")
                .c(true)
                .b(false)
                .e(getResources().getColor(R.color.blue))
                .a(getResources().getColor(R.color.blue))
                .b(getResources().getColor(R.color.blue))
                .d(getResources().getColor(R.color.gray_background2))
                .c(Color.WHITE)
                .a(initialCal)
                .a(minCal, maxCal)
                .a("", "", "", "", "", "")
                .d(false)
                .a(false)
                .a();
        datePicker.a(true);
    }

    private Calendar parseCalendar(String dateStr) {
        // Starts from the current time, so empty or short input yields now.
        Calendar calendar = Calendar.getInstance();

        LogUtil.debug("date: " + dateStr);

        if (TextUtils.isEmpty(dateStr)) {
            return calendar;
        }

        String[] array = dateStr.split("-");
        LogUtil.debug("array: " + array);

        // Fewer than three dash-separated parts is treated as unparseable and returns now.
        if (array.length <= 2) {
            return calendar;
        }

        int year = Integer.valueOf(array[0]);
        // Calendar months start at 0, so a month part of 1 becomes 0; anything that would drop
        // below 0 is clamped to 0.
        int month = Integer.valueOf(array[1]) - 1;
        if (month < 0) {
            month = 0;
        }
        int day = Integer.valueOf(array[2]);

        LogUtil.debug("year: " + year);
        LogUtil.debug("month: " + month);
        LogUtil.debug("day: " + day);

        // Only year, month and day are set; the time of day stays as it was when the Calendar was
        // created.
        calendar.set(year, month, day);
        return calendar;
    }

    private void showConfirmDialog() {
        // The dialog is created lazily only once options exist; on later opens the previous choice
        // is preselected.
        if (confirmDialog == null && confirmOptions != null) {
            List<String> list = Arrays.asList(confirmOptions);
            confirmDialog = new OptionDialog(this, list, R.string.is_confirm, new ChoiceListener() {
                @Override
                public void onChoice(int index, String value) {

                    // The chosen value is shown and stored as sent, then save is re-evaluated
                    // because a confirmation choice is required.
                    selectedConfirm = value;
                    confirmTv.setText(selectedConfirm);

                    updateSubmitState();
                }
            });
        }
        if (confirmDialog == null) {
            return;
        }
        confirmDialog.setSelected(selectedConfirm);
        confirmDialog.show();
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter tags each delete button with its position; the bounds check makes a tag
            // outside the list do nothing.
            int position = (int) view.getTag();
            if (position >= 0 && photos != null && position <= photos.size() - 1) {
                photos.remove(position);

                photoAdapter.notifyDataSetChanged();

                updateSubmitState();
            }
        }
    };

    private void showPhotoSourceDialog() {
        if (photoSourceDialog == null) {
            photoSourceDialog = new PhotoSourceDialog(this);
            photoSourceDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The 9-photo limit is rechecked here because the dialog is built once and
                    // reused.
                    if (photoAdapter.getData() != null && photoAdapter.getData().size() >= 9) {
                        String msg = String.format(getString(R.string.only_can_chose_format), 9);
                        ToastUtil.show(ReferralAddActivity.this, msg);
                    } else {
                        // A null URI means no output location could be made, so the camera is not
                        // started.
                        cameraUri = NetworkUtil.createCameraUri(ReferralAddActivity.this);
                        if (cameraUri != null) {
                            openCamera();
                        } else {
                            ToastUtil.show(ReferralAddActivity.this, R.string.err_camera_use);
                        }
                    }
                }
            });

            photoSourceDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photoAdapter.getData() != null && photoAdapter.getData().size() >= 9) {
                        String msg = String.format(getString(R.string.only_can_chose_format), 9);
                        ToastUtil.show(ReferralAddActivity.this, msg);
                    } else {
                        openAlbum();
                    }
                }
            });
        }

        photoSourceDialog.show();
    }

    /**
     * 打开相册程序
     */
    public void openAlbum() {
        LogUtil.debug("开始从相册图片。。。。。。");
        // Opening the picker needs the photo permissions; otherwise they are requested with code
        // 1007 and pickPhotos runs from onRequestPermissionsResult if granted.
        if (NetworkUtil.hasPermissions(this, PermissionConstants.PHOTO_PERMISSIONS)) {
            pickPhotos();
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.PHOTO_PERMISSIONS, 1007);
        }
    }

    private void pickPhotos() {
        if (pickBuilder == null) {
            pickBuilder = new PickPhotoView.Builder(this)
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

        // Lets the picker offer only the remaining slots, e.g. 4 existing photos allow 5 more.
        int selectedCount = photos != null ? photos.size() : 0;

        pickBuilder
                .setAllPhotoSize(9 - selectedCount)
                .setPickPhotoSize(9 - selectedCount)
                .start();
    }

    private void openCamera() {
        if (NetworkUtil.hasPermissions(this, PermissionConstants.PHOTO_PERMISSIONS)) {
            NetworkUtil.startCamera(this, cameraUri);
        } else {
            // Requests with code 1008; the camera then starts from onRequestPermissionsResult
            // using the cameraUri saved earlier.
            ActivityCompat.requestPermissions(this, PermissionConstants.PHOTO_PERMISSIONS, 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1007:// 相册
                // Only the first result is checked, so the first permission in the requested set
                // decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 动态权限被允许
                    pickPhotos();
                } else {
                    // 权限被禁止使用
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
            case 1008://拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraUri != null) {
                        // 调起拍摄界面
                        NetworkUtil.startCamera(this, cameraUri);
                    }
                } else {
                    // 权限被禁止使用
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
        }
    }

    /**
     * 调起拍摄后从这里返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (data != null) {
                // The preview screen returns the full, possibly shortened list, which replaces
                // photos instead of being merged into it.
                photos = data
                        .getParcelableArrayListExtra("list");
                photoAdapter.setData(photos);

                updateSubmitState();
            }
        } else if (requestCode == 10012 && resultCode == RESULT_OK) {// 拍照
            addCameraPhoto();
        } else {
            // Any other result is read as a picker return; it is handled whenever it carries a
            // non-empty "intent_img_list_select" list, whatever the result code.
            if (data == null) {
                return;
            }
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");

            if (selectPaths == null || selectPaths.isEmpty()) {
                return;
            }

            boolean hasBigFles = false;
            for (int i = 0; i < selectPaths.size(); i++) {
                // Files over the size limit are skipped one by one, and a single toast afterwards
                // reports that some were dropped.
                if (!isFileTooLarge(selectPaths.get(i))) {
                    Photo photo = new Photo();
                    LogUtil.debug(String.format("selectPaths.get(%d):%s", i, selectPaths.get(i)));
                    photo.path = "file://" + selectPaths.get(i);
                    photo.midPath = photo.path;
                    photo.isChoice = true;

                    photos.add(photo);
                } else {
                    hasBigFles = true;
                }
            }

            if (hasBigFles) {
                ToastUtil.show(this, R.string.err_big_size);
            }

            photoAdapter.setData(photos);

            updateSubmitState();
        }
    }

    private void addCameraPhoto() {
        if (cameraUri == null) {
            return;
        }

        Photo photo = new Photo();
        String path = cameraUri.getPath();
        // On API 24 and later the file is located by the last segment of the URI path inside the
        // public DCIM folder, e.g. a URI path ending in "/x.jpg" becomes DCIM + "/x.jpg"; if that
        // fails the error is logged and the URI path is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                File publicDirectory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                String s = path.substring(path.lastIndexOf("/"));
                path = publicDirectory + s;
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }

        // The photo is added to the list the adapter already holds, so a data-changed notification
        // is enough to refresh the grid.
        if (!isFileTooLarge(path)) {
            photo.path = "file://" + path;
            photo.midPath = "file://" + path;
            photo.isChoice = true;

            photos.add(photo);
            photoAdapter.notifyDataSetChanged();

            updateSubmitState();
        } else {
            ToastUtil.show(this, R.string.err_big_size);
        }
    }

    private boolean isFileTooLarge(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The limit is 1024 * 1024 * 20 = 20,971,520 bytes; a missing file or empty path
            // counts as not too large.
            return file.exists() && file.length() > (1024 * 1024 * 20);
        }

        return false;
    }

    private void updateSubmitState() {
        // Save needs some content, either description text or at least one photo, and also a
        // confirmation choice.
        boolean enabled = !TextUtils.isEmpty(descEt.getText().toString())
                || (photos != null && !photos.isEmpty());

        enabled = enabled && !TextUtils.isEmpty(selectedConfirm);

        titleRightTv.setEnabled(enabled);

        if (enabled) {
            titleRightTv.setTextColor(NetworkUtil.getColor(this, R.color.text_yellow_color_default_2));
        } else {
            titleRightTv.setTextColor(NetworkUtil.getColor(this, R.color.text_yellow_color_default_alpha));
        }

        // The tip is shown only while there are no photos.
        tipsTv.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSubmit() {
        // 1 upload photo if exist
        // 2 submit data
        uploadPhotos();
    }

    /**
     * 上传照片
     */
    private void uploadPhotos() {
        // The dialog is made once and cannot be closed by tapping outside; it stays up until the
        // upload fails or the post finishes.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.show();

        // Cleared so URLs from an earlier attempt are not counted twice when save is tapped again.
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        } else {
            uploadedUrls.clear();
        }

        // With no photos the record is posted right away with an empty imgUrl.
        if (photos == null || photos.size() == 0) {
            submitReferral();
        } else {
            photoCount = photos.size();
            for (int i = 0; i < photoCount; i++) {
                currentPhoto = photos.get(i);
                if (TextUtils.isEmpty(currentPhoto.path)){
                    continue;
                }

                String header = currentPhoto.path.substring(0, 4).toLowerCase();

                // Paths starting with http are already remote and are counted without uploading,
                // so if every photo is remote submitReferral runs inside this loop.
                if ("http".equals(header)) {
                    uploadedUrls.add(currentPhoto.path);

                    if (uploadedUrls.size() == photoCount) {
                        submitReferral();
                    }
                } else {
                    final Photo uploadPhoto = currentPhoto;
                    // The loop index is passed as the tag; each upload completes in its own
                    // callback, so the count can reach photoCount in any order.
                    ImageUploader.getInstance().upload(i, currentPhoto.path, 6, new ImageUploader.UploadCallback() {

                        @Override
                        public void onComplete(ApiResult result, int tag) {
                            String url = "";
                            // Only code 10000 with non-null data counts as success, and the data's
                            // string form is taken as the URL.
                            if (result != null && result.code == 10000 && result.data != null) {
                                url = result.data.toString();
                            }

                            if (!TextUtils.isEmpty(url)) {
                                uploadedUrls.add(url);

                                // The photo's path is replaced with the URL, so a later save after
                                // a partial failure treats it as remote and does not upload it
                                // again.
                                uploadPhoto.path = url;
                                uploadPhoto.midPath = url;

                                if (uploadedUrls.size() == photoCount) {
                                    submitReferral();
                                }
                            } else {
                                // On a failed upload the dialog is closed and a message shown; the
                                // URL count never reaches photoCount, so nothing is posted.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.show(ReferralAddActivity.this, R.string.error_upload_photo_fail);
                            }
                        }
                    });
                }
            }
        }
    }


    private void submitReferral() {
        String imgUrl = "";

        if (uploadedUrls != null) {
            // Joins the URLs with commas and drops the trailing one, e.g. [a, b] builds "a,b," and
            // becomes "a,b"; an empty list gives "".
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : uploadedUrls) {
                stringBuilder.append(item);
                stringBuilder.append(',');
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            imgUrl = stringBuilder.toString();
        }


        Map<String, Object> map = new HashMap<>(7);
        // IDs are sent only when editing a passed referral; a new record omits them.
        if (referral != null) {
            map.put("trackID", referral.trackID);
            map.put("referralID", referral.referralID);
            map.put("childDiseaseID", referral.childDiseaseID);
        }
        // The date is sent as the displayed yyyy-MM-dd text.
        map.put("trackDate", dateTv.getText().toString());
        if (referral != null) {
            // The hospital value comes from the passed referral, not from hospitalTv.
            map.put("treatmentOrg", referral.treatmentOrg);
        }
        map.put("imgUrl", imgUrl);
        map.put("description", descEt.getText().toString());
        map.put("diseaseConfirm", selectedConfirm);

        Gson gson = new Gson();
        String body = gson.toJson(map);
        setPostBody(body);

        JsonCallback jsonCallback = new JsonCallback(this,false,false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                ApiResult result = ResponseParser.parse(s);
                // Code 10000 means saved: result 200 is set for the caller and the screen closes;
                // any other reply leaves the screen open with an error message.
                if (result != null && result.code == 10000) {
                    ToastUtil.show(ReferralAddActivity.this, R.string.error_upload_photo_success);
                    setResult(200);
                    finish();
                } else {
                    ToastUtil.show(ReferralAddActivity.this, R.string.error_upload_photo_fail);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onAfter(String url, Exception e) {
                super.onAfter(url, e);
                // Runs after success or error, so the loading dialog started in uploadPhotos is
                // always closed here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };


        new HttpRequest().post(this, "/childDisease/client/addOrUpdateDiseaseTrack.do", map, jsonCallback);
    }

    private String formatDate(Date date) {
        // Month and day are zero-padded, matching the dash-separated form parseCalendar splits.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}

/*
 * Lets the user add a tracking record for a disease, or edit or delete an existing one, by filling
 * in a status, a check date, a hospital, a description and up to nine report photos. onCreate
 * reads the disease, the optional existing track, the plan id and typeId from the intent, and
 * bindDisease then fills the form. Saving runs as a chain of asynchronous steps: onRightClick
 * validates the form, checkExistTrack may ask the server whether a track already exists for that
 * date, uploadPhotos uploads any local photos, and submitTrack posts the record. The fields
 * status, checkDate, existId, uploadedUrls and saveResult carry state from one step to the next.
 * On success, onSaveFinished or handleSaveResult sets the activity result and finishes.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.PhotoGridAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.DiseaseTrack;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.ImageUploader;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.widget.ChoiceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 疾病管理-新增/修改状态
 */
public class DiseaseTrackingUpdateActivity extends BaseActivity {

    private TextView nameView;
    private TextView statusView;
    private TextView checkDateView;
    private TextView uploadTipsView;
    private ViewGroup statusLayout;
    private View deleteLayout;

    private EditText hospitalEdit;
    private EditText descEdit;
    private GridView photoGrid;

    private PhotoGridAdapter photoAdapter;
    /**
     * Set in onClick just before the camera is launched, and read back by addCameraPhoto and by
     * the permission callback, so it must stay non-null until the camera returns.
     */
    private Uri cameraUri;

    /**
     * Each delete button in the grid carries its item position as its view tag. A position outside
     * the list is ignored, and the edited list is passed back to setData so the grid redraws.
     */
    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            ArrayList<Photo> photoList = photoAdapter.getData();
            if (pos >= 0 && pos <= photoList.size() - 1) {
                photoList.remove(pos);
                photoAdapter.setData(photoList);
            }
        }
    };

    /**
     * Any tap on a grid item toggles this mode. Both the back key and the title back button leave
     * the mode first instead of closing the screen.
     */
    private boolean selectMode;
    private boolean fromHealthPlan = false;
    /**
     * True when the intent carried no diseaseTrack. It picks the title and the confirm text of the
     * exist dialog, and in submitTrack it decides whether the id comes from existId or from the
     * track.
     */
    private boolean isNew;

    private Disease disease;
    private DiseaseTrack diseaseTrack;

    private long planId;
    /**
     * Milliseconds parsed from the chosen date. onRightClick compares it with
     * diseaseTrack.checkDate to tell whether an edited track changed its date.
     */
    private long checkDate;
    /**
     * Copied from the disease and used as the earliest date the picker accepts.
     */
    private long createDate;
    private String checkDateText;

    private String status;
    private String hospital;
    private String desc;
    /**
     * Comma-joined image paths, rebuilt in submitTrack from uploadedUrls.
     */
    private String imageUrls;

    /**
     * A value of 1 switches the title and the upload hint. The value is also sent as "type" when
     * saving.
     */
    private int typeId = 0;

    //选择状态弹窗
    private OptionDialog statusDialog;
    //日期选择弹窗
    private DatePickerDialog datePickDialog;
    private String[] statusOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_disease_tracking_update);
        showBackButton(true);
        rightText.setText(R.string.save);

        disease = getIntent().getParcelableExtra("disease");
        diseaseTrack = getIntent().getParcelableExtra("diseaseTrack");
        planId = getIntent().getLongExtra("planId", 0);
        fromHealthPlan = getIntent().getBooleanExtra("is_from_healthplan", false);
        typeId = getIntent().getIntExtra("typeId", 0);
        // A missing track extra means add mode. bindDisease then replaces the null track with an
        // empty one whose id is 0.
        if (diseaseTrack == null) {
            isNew = true;
        } else {
            isNew = false;
        }

        //疾病名称
        nameView = findViewById(R.id.a_disease_tracking_update_tv_name);
        //状态
        statusView = findViewById(R.id.a_disease_tracking_update_tv_status);
        statusLayout = findViewById(R.id.a_disease_tracking_update_lay_status);
        //检查日期
        checkDateView = findViewById(R.id.a_disease_tracking_update_tv_check_time);
        //上传报告 提示语
        uploadTipsView = findViewById(R.id.a_disease_tracking_update_tv_upload_tips);
        //检查医院
        hospitalEdit = findViewById(R.id.a_disease_tracking_update_tv_check_hospital);
        //疾病描述
        descEdit = findViewById(R.id.a_disease_tracking_update_tv_disease_desc);
        //上传检查报告列表
        photoGrid = findViewById(R.id.a_disease_tracking_update_gv_upload);
        //删除按钮布局
        deleteLayout = findViewById(R.id.a_disease_tracking_update_lay_del);
        // The activity is itself the click listener. onClick dispatches on the view id and passes
        // any other id to super.
        deleteLayout.setOnClickListener(this);

        findViewById(R.id.a_disease_tracking_update_upload_from_SD).setOnClickListener(this);
        findViewById(R.id.a_disease_tracking_update_upload_from_camera).setOnClickListener(this);
        statusView.setOnClickListener(this);
        checkDateView.setOnClickListener(this);

        photoAdapter = new PhotoGridAdapter(this, null, onDeleteClick);

        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectMode) {
                    exitSelectMode();
                } else {
                    enterSelectMode();
                }
            }
        });


        // typeId 1 uses its own title whether the record is new or not. Every other value picks
        // the title by isNew.
        if (typeId == 1) {
            titleView.setText(R.string.disease_changeupdate);
            uploadTipsView.setText(R.string.disease_report_2);
        } else {
            if (isNew) {
                titleView.setText(R.string.update_status);
            } else {
                titleView.setText(R.string.update_status2);
            }
            uploadTipsView.setText(R.string.disease_report);
        }

        bindDisease();
    }

    //填充数据
    private void bindDisease() {
        // All form filling depends on the disease extra. Without it the fields stay empty and
        // diseaseTrack stays as it arrived.
        if (disease != null) {
            //是否显示状态
            if (disease.sourceType == 2) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }
            nameView.setText(String.format(getString(R.string.disease_name_format), disease.name));
            createDate = disease.createDate;

            if (diseaseTrack != null) {
                deleteLayout.setVisibility(View.VISIBLE);

                checkDateView.setText(DateUtil.formatDate(diseaseTrack.checkDate));
                statusView.setText(diseaseTrack.currentState);
                // Copying the formatted date into checkDateText lets an existing track pass the
                // date check in onRightClick without reopening the picker.
                checkDateText = checkDateView.getText().toString();
                checkDate = diseaseTrack.checkDate;
                hospitalEdit.setText(diseaseTrack.checkHospital);
                hospitalEdit.setSelection(hospitalEdit.length());
                descEdit.setText(diseaseTrack.desc);
                descEdit.setSelection(descEdit.length());
                imageUrls = diseaseTrack.imageUrl;

                if (!TextUtils.isEmpty(diseaseTrack.imageUrl)) {
                    // The stored value is split on commas, so "a.jpg,b.jpg" yields two photos.
                    // Each is marked as uploaded, so uploadPhotos reuses its path instead of
                    // uploading it again.
                    String[] pics = diseaseTrack.imageUrl.split(",");
                    if (pics != null) {
                        for (int i = 0; i < pics.length; i++) {
                            Photo photo = new Photo();
                            photo.path = pics[i];
                            photo.isUpload = true;
                            photo.name = pics[i];
                            photoAdapter.addPhoto(photo);
                        }
                    }
                }
            } else {
                // A placeholder track with id 0 sends onRightClick down the checkExistTrack path.
                // The save handlers also test for id 0 when choosing the result code.
                diseaseTrack = new DiseaseTrack();
                diseaseTrack.id = 0;

                deleteLayout.setVisibility(View.GONE);
                imageUrls = "";
            }
        }
    }

    private void enterSelectMode() {
        if (!selectMode) {
            selectMode = true;
            photoAdapter.setSelectMode(true);
        }
    }

    private void exitSelectMode() {
        if (selectMode) {
            selectMode = false;
            photoAdapter.setSelectMode(false);
        }
    }

    private void addCameraPhoto() {
        if (cameraUri == null) {
            return;
        }

        Photo photo = new Photo();
        String filePath = cameraUri.getPath();
        // On API 24 and above, only the last path segment of the URI is kept and placed under the
        // external DCIM directory, so ".../IMG_1.jpg" becomes "<external storage>/DCIM/IMG_1.jpg".
        // If this fails, the error is logged and the URI path is used as it is.
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0及以上按DCIM目录重组图片路径
            try {
                File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                String endPath = filePath.substring(filePath.lastIndexOf("/"));
                filePath = file + endPath;
            } catch (Exception e) {
                LogUtil.printError(e);
            }
        }
        // The photo is not marked isUpload, so uploadPhotos will upload it before submitting.
        photo.path = "file://" + filePath;
        photo.isChoice = true;

        photoAdapter.addPhoto(photo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            exitSelectMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleBack() {
        if (selectMode) {
            exitSelectMode();
            return;
        }
        super.handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result replaces the whole photo list rather than appending to it, because
        // pickImages was given the current list. A missing list leaves the photos unchanged.
        if (requestCode == 10011 && resultCode == 10000 && data != null) {
            ArrayList<Photo> photoList = data.getParcelableArrayListExtra("com.haiziguo.chooseimages.PHOTO_LIST");
            if (photoList == null) return;

            photoAdapter.setData(photoList);
        }

        if (requestCode == 10012 && resultCode == RESULT_OK) {
            addCameraPhoto();
        }
    }

    @Override
    protected void onRightClick() {
        // Checks run in order: status (only while its row is visible), then check date, then
        // description or photos. The first failure shows a toast and stops the save.
        status = statusView.getText().toString();
        if (statusLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(status)) {
            ToastUtil.showToast(this, R.string.error_status);
            return;
        }
        if (TextUtils.isEmpty(checkDateText)) {
            ToastUtil.showToast(this, R.string.error_check_date);
            return;
        }

        desc = descEdit.getText().toString();
        hospital = hospitalEdit.getText().toString();

        // A save needs either a description or at least one photo. A hospital alone is not enough.
        if (TextUtils.isEmpty(desc) && (photoAdapter.getData() == null || photoAdapter.getData().isEmpty())) {
            ToastUtil.showToast(this, R.string.error_desc_or_no_report);
            return;
        }

        // New tracks, and edited tracks whose date changed, first ask the server about an existing
        // record. An edit that keeps its date goes straight to the upload step.
        if (diseaseTrack.id == 0) {
            //新增状态
            checkExistTrack();
        } else {
            if (checkDate == diseaseTrack.checkDate) {
                //没修改检查日期
                uploadPhotos();
            } else {
                checkExistTrack();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_disease_tracking_update_tv_status:
                showStatusDialog();
                break;
            case R.id.a_disease_tracking_update_tv_check_time:
                showDatePicker();
                break;
            case R.id.a_disease_tracking_update_upload_from_SD:
                // Passes the current list and a cap of 9 so the picker can start from the photos
                // already chosen.
                NetworkUtil.pickImages(this, photoAdapter.getData(), 9);
                break;
            case R.id.a_disease_tracking_update_upload_from_camera:
                // The camera path enforces the same cap of nine photos as the picker.
                if (photoAdapter.getData().size() >= 9) {
                    ToastUtil.showToast(this, R.string.already_chose_nine);
                    break;
                }

                cameraUri = NetworkUtil.createCameraUri(this);
                if (cameraUri != null) {
                    openCamera();
                } else {
                    ToastUtil.showToast(this, R.string.err_camera_use);
                }
                break;
            case R.id.a_disease_tracking_update_lay_del:
                showDeleteDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void openCamera() {
        // Without the camera permissions, a request is made with code 1008.
        // onRequestPermissionsResult then launches the camera with the same cameraUri.
        if (NetworkUtil.hasPermissions(this, PermissionConstants.CAMERA_PERMISSIONS)) {
            NetworkUtil.launchCamera(this, cameraUri);
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1008) {
            return;
        }

        // Only the first grant result is checked. A denial shows a toast pointing the user to the
        // settings.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (cameraUri != null) {
                NetworkUtil.launchCamera(this, cameraUri);
            }
        } else {
            ToastUtil.showToast(this, R.string.err_permissions_in_set);
        }
    }

    //删除状态信息
    private ConfirmDialog deleteDialog;

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            // Built once and reused. Confirming deletes the track shown on screen.
            deleteDialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTrack();
                }
            });
        }
        deleteDialog.show();
    }

    //删除状态信息
    private void deleteTrack() {
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String originalData, Call call, Response response) {
                super.onSuccess(originalData, call, response);
                ApiResult result = ResponseParser.parse(originalData);
                handleSaveResult(result);
            }
        };

        // The delete request sends the track's id and type, and its reply goes through
        // handleSaveResult like a save.
        Map<String, Object> attrs = new HashMap<>(2);
        attrs.put("id", diseaseTrack.id);
        attrs.put("type", diseaseTrack.type);

        new HttpRequest().post(this, "disease/client/deleteDiseaseTrackFromKHS.do", attrs, callback);
    }

    //删除状态结果处理
    private void handleSaveResult(ApiResult result) {
        // Success means code 10000. From a health plan with a track id of 0 the result code is
        // 1035; otherwise it is 10015 with the status as the "state" extra. On failure existId is
        // cleared.
        if (result != null && result.code == 10000) {
            ToastUtil.showToast(this, R.string.operation_success);

            if (fromHealthPlan && diseaseTrack.id == 0) {
                setResult(1035);
            } else {
                setResult(10015, new Intent().putExtra("state", status));
            }
            finish();
        } else {
            existId = 0;
            ToastUtil.showToast(this, R.string.operation_fail);
        }
    }

    //选择病情状态
    private void showStatusDialog() {
        // The options array and the dialog are created on first use and kept for later calls.
        if (statusOptions == null) {
            statusOptions = getResources().getStringArray(R.array.disease_status2);
        }

        if (statusDialog == null) {
            statusDialog = new OptionDialog(this, statusOptions, new ChoiceListener() {
                @Override
                public void onChoice(int pos, String name) {
                    // Choosing the recover option does not set the status yet; it opens a
                    // confirmation dialog first. Any other choice is applied at once and the
                    // dialog state is set to 0.
                    if (getString(R.string.recover).equals(name)) {
                        showRecoverDialog();
                    } else {
                        statusView.setText(name);
                        status = name;
                        statusDialog.setState(0);
                    }
                }
            });
        }
        statusDialog.show();
    }

    //检查日期选择
    private void showDatePicker() {
        if (datePickDialog == null) {
            // The dialog is created once, so it is seeded with whatever checkDateText held at the
            // first call.
            datePickDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int dayOfMonth) {
                    // Builds a zero-padded date string, so month 3 and day 7 become "03" and "07".
                    // The date is accepted only when it lies between createDate and today,
                    // inclusive; otherwise a toast is shown and the fields keep their old values.
                    String dateText = year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                    long time = DateUtil.parseDate(dateText);
                    long today = DateUtil.parseDate(DateUtil.getToday());
                    if (time <= today && time >= createDate) {
                        checkDate = time;
                        checkDateText = dateText;
                        checkDateView.setText(checkDateText);
                    } else {
                        ToastUtil.showToast(DiseaseTrackingUpdateActivity.this, R.string.error_baby_age);
                    }
                }
            }, checkDateText, false);
        }

        datePickDialog.show();
    }

    //修改状态 痊愈 确认弹窗
    private ConfirmDialog recoverDialog;
    /**
     * Runs only after the user confirms in the recover dialog. It applies the recover status and
     * sets the option dialog state to 1.
     */
    private View.OnClickListener onRecoverClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //状态设为痊愈
            statusView.setText(getString(R.string.recover));
            status = getString(R.string.recover);

            if (statusDialog != null) {
                statusDialog.setState(1);
            }
        }
    };
    /**
     * Cancelling the recover dialog leaves the status as it was.
     */
    private View.OnClickListener onNoopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private void showRecoverDialog() {
        if (recoverDialog == null) {
            recoverDialog = new ConfirmDialog(this, onRecoverClick, onNoopClick);
            recoverDialog.setTitle(getString(R.string.status_chose_tips_2));
            recoverDialog.setMessage("");
            recoverDialog.setCancelText(getString(R.string.cancel));
            recoverDialog.setConfirmText(getString(R.string.sure));
        }
        recoverDialog.show();
    }

    //修改状态检查是否存在
    private JsonCallback existRequest;
    /**
     * The id of an existing record found by checkExistTrack, or 0. submitTrack uses it as the
     * target id for a new record, and a failure or a cancel resets it.
     */
    private int existId = 0;

    private void checkExistTrack() {
        // The reply is handled only when its code is not 10001 and it has data. Any other reply
        // shows a failure toast and stops the save.
        existRequest = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String originalData, Call call, Response response) {
                super.onSuccess(originalData, call, response);
                ApiResult result = ResponseParser.parse(originalData);
                if (result != null && result.code != 10001 && result.data != null) {
                    handleExistResponse(result.data);
                } else {
                    ToastUtil.showToast(DiseaseTrackingUpdateActivity.this, R.string.operation_fail);
                }
            }
        };
        Map<String, Object> attrs = new HashMap<>(5);
        attrs.put("diseaseId", disease.id);
        attrs.put("name", disease.name);
        // An empty child id is sent as "0".
        attrs.put("childid", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        attrs.put("sourceType", disease.sourceType);
        attrs.put("checkDate", checkDate);

        new HttpRequest().post(this, "disease/client/isExistDiseaseTrack.do", attrs, existRequest);
    }


    private void handleExistResponse(Object object) {
        try {
            // A non-zero "existid" asks the user before going on. Zero goes straight to the
            // upload. A parse failure is logged and ends the chain without uploading.
            existId = ((JSONObject) object).getInt("existid");
            if (existId != 0) {
                //状态存在
                showExistDialog();
            } else {
                uploadPhotos();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
            existId = 0;
        }
    }

    private ConfirmDialog existDialog;

    private void showExistDialog() {
        if (existDialog == null) {
            // Confirming continues with existId kept, so the existing record is the one updated.
            // Cancelling clears existId. A touch outside is ignored so that one of the two buttons
            // must be chosen.
            existDialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadPhotos();
                }
            });
            existDialog.setTitle(getString(R.string.disease_is_exist));
            if (isNew) {
                existDialog.setConfirmText(getString(R.string.go_on_add));
            } else {
                existDialog.setConfirmText(getString(R.string.go_on_update));
            }
            existDialog.setCanceledOnTouchOutside(false);
            existDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    existId = 0;
                }
            });
        }
        existDialog.show();
    }

    //图片上传
    private LoadingDialog loadingDialog;
    private ArrayList<String> uploadedUrls;
    private Photo currentPhoto;

    /**
     * The number of photos that must appear in uploadedUrls before submitTrack runs.
     */
    private int photoCount = 0;

    /**
     * Shows the loading dialog, then counts paths into uploadedUrls. Photos already uploaded are
     * added at once; others go to ImageUploader with their index and the value 6, and each
     * successful callback adds the returned URL. submitTrack runs when the count reaches
     * photoCount, so with three photos of which one is already uploaded, it runs after the second
     * successful upload. The first failed upload sets saveResult to 10001 and calls
     * onSaveFinished, which closes the loading dialog and shows a failure toast.
     */
    private void uploadPhotos() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        } else {
            uploadedUrls.clear();
        }

        ArrayList<Photo> photoList = photoAdapter.getData();
        if (photoList != null) {
            photoCount = photoList.size();
        } else {
            photoCount = 0;
        }
        // With no photos there is nothing to wait for, so the record is submitted at once.
        if (photoCount == 0) {
            submitTrack();
        } else {
            for (int i = 0; i < photoCount; i++) {
                currentPhoto = photoList.get(i);
                if (!TextUtils.isEmpty(currentPhoto.path)) {
                    if (currentPhoto.isUpload) {
                        uploadedUrls.add(currentPhoto.path);
                        if (uploadedUrls.size() == photoCount) {
                            //上传完成
                            submitTrack();
                        }
                    } else {
                        ImageUploader.getInstance().upload(i, currentPhoto.path, 6, new ImageUploader.UploadCallback() {
                            @Override
                            public void onResult(ApiResult result, int id) {
                                String path = "";
                                if (result != null && result.code == 10000 && result.data != null) {
                                    path = result.data.toString();
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    uploadedUrls.add(path);
                                    currentPhoto.midPath = path;
                                    if (uploadedUrls.size() == photoCount) {
                                        //上传完成
                                        submitTrack();
                                    }
                                } else {
                                    //上传失败 终止提交
                                    saveResult = 10001;
                                    onSaveFinished();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    //提交数据
    private int saveResult = 10001;

    private void submitTrack() {
        // A new record takes existId as its id and clears it here, so the "existid" sent below is
        // then 0. An edited record keeps its own id.
        int id = 0;
        if (isNew) {
            //新增
            if (existId != 0) {
                id = existId;
                existId = 0;
            }
        } else {
            //修改
            id = diseaseTrack.id;
        }

        // URLs are joined with commas and the trailing comma is removed, so ["a","b"] becomes
        // "a,b", matching the format that bindDisease splits.
        if (uploadedUrls != null) {
            StringBuilder urls = new StringBuilder();
            for (String url : uploadedUrls) {
                urls.append(url).append(',');
            }
            if (urls.length() > 0) {
                urls.deleteCharAt(urls.length() - 1);
            }
            imageUrls = urls.toString();
        } else {
            imageUrls = "";
        }
        Map<String, Object> attr = new HashMap<>(16);
        attr.put("childid", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        attr.put("id", id);
        attr.put("diseaseId", disease.id);
        attr.put("type", typeId);
        attr.put("existid", existId);
        attr.put("name", disease.name);
        attr.put("currentState", status);
        attr.put("sourceType", disease.sourceType);
        attr.put("checkDate", checkDate);
        attr.put("checkHospital", hospital);
        attr.put("imageUrl", imageUrls);
        attr.put("desc", desc);
        attr.put("healthplanId", planId);

        // Hands a JSON form of the request map to the base class's sendJson before the request is
        // posted.
        sendJson(new Gson().toJson(attr));

        // onStart resets saveResult to 10001, onSuccess sets it to 10000 only for code 10000, and
        // onError sets it to 10001. onFailure calls onSaveFinished, which acts on whatever
        // saveResult holds.
        JsonCallback trackCallback = new JsonCallback(this, false, false) {
            @Override
            public void onSuccess(String originalData, Call call, Response response) {
                super.onSuccess(originalData, call, response);
                ApiResult result = ResponseParser.parse(originalData);
                if (result != null && result.code == 10000) {
                    saveResult = 10000;
                } else {
                    saveResult = 10001;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                saveResult = 10001;
            }

            @Override
            public void onStart() {
                super.onStart();
                saveResult = 10001;
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                onSaveFinished();
            }
        };

        new HttpRequest().post(this, "disease/client/addOrUpdateAppDiseaseTrack.do", attr, trackCallback);
    }

    //提交数据完成后操作
    private void onSaveFinished() {
        // Also runs from a failed photo upload, so the loading dialog is dismissed only when it is
        // showing. On success it uses the same result codes as handleSaveResult.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (saveResult == 10000) {
            ToastUtil.showToast(DiseaseTrackingUpdateActivity.this, R.string.operation_success);
            if (fromHealthPlan && diseaseTrack.id == 0) {
                setResult(1035);
            } else {
                setResult(10015, new Intent().putExtra("state", status));
            }
            finish();
        } else {
            ToastUtil.showToast(DiseaseTrackingUpdateActivity.this, R.string.operation_fail);
        }
    }
}

/*
 * Lets the user add a disease record for the current child or edit and delete an existing one.
 * onCreate binds the views and calls setupMode. With no Disease extra, setupMode starts a blank
 * record with id 0; otherwise it posts to getDisease.do and fills the form from the reply. Photos
 * from the gallery chooser or the camera are kept in PhotoGridAdapter, and tapping the grid
 * toggles a delete mode that the back key and back button leave first. Saving checks the form,
 * uploads photos that are not yet uploaded, gathers their URLs, then posts everything to
 * addOrUpdateDisease.do and reports the outcome through uploadResultCode in onSaveFinished.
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
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.DiseasePopupWindow;
import com.calrevex.child.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 添加或修改疾病追踪
 * Activity
 */
public class DiseaseTrackingAddActivity extends BaseActivity {
    private TextView nameView, checkTimeView;
    private EditText hospitalEdit, descEdit, otherNameEdit;
    private View deleteLayout;
    private ViewGroup rootLayout;
    private DiseasePopupWindow diseasePopup;
    private DatePickerDialog datePickerDialog;
    private ConfirmDialog deleteDialog;
    private GridView photoGrid;
    private String[] diseaseNames;
    private PhotoGridAdapter photoAdapter;
    /**
     * checkDateText is the date shown in the check-time field and is the initial value of the date
     * picker. The other four are filled by onRightClick and read by saveDisease when it builds the
     * request.
     */
    private String checkDateText, diseaseName, checkDate, checkHospital, description;
    private Disease disease;
    /**
     * inDeleteMode mirrors the adapter's delete mode. isEditing is true when an existing record
     * was passed in, which turns on the firstTraceDate check in the date picker.
     */
    private boolean inDeleteMode, isEditing;
    /**
     * Outcome of the current save: 10000 means success and anything else means failure. It is set
     * by the save callbacks and by a failed upload, and read by onSaveFinished.
     */
    private int uploadResultCode = 10001;
    /**
     * URLs gathered during one save, both reused and freshly uploaded; saveDisease runs once its
     * size equals photoCount.
     */
    private ArrayList<String> uploadedUrls;
    private int photoCount;
    /**
     * Set to each photo in turn by the upload loop; upload callbacks write midPath to whichever
     * photo it refers to when they run.
     */
    private Photo currentPhoto;//当前图片
    private LoadingDialog loadingDialog;
    private String imageUrls;
    /**
     * Target URI created before the camera is launched. It is read again after the permission
     * grant and when the camera result arrives.
     */
    private Uri cameraImageUri;
    private View nameLine;//疾病名称控件下的线条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_disease_tracking_add);
        showRightButton(true);
        rightButton.setText(R.string.save);

        // A null extra means add mode; setupMode makes that choice.
        disease = getIntent().getParcelableExtra("Disease");
        rootLayout = findViewById(R.id.a_disease_tracking_add);
        nameView = findViewById(R.id.a_disease_tracking_add_tv_name);
        checkTimeView = findViewById(R.id.a_disease_tracking_add_tv_check_time);
        hospitalEdit = findViewById(R.id.a_disease_tracking_add_tv_check_hospital);
        descEdit = findViewById(R.id.a_disease_tracking_add_tv_disease_desc);
        otherNameEdit = findViewById(R.id.a_disease_tracking_add_edt_other_name);
        photoGrid = findViewById(R.id.a_disease_tracking_add_gv_upload);
        deleteLayout = findViewById(R.id.a_disease_tracking_add_lay_del);
        nameLine = findViewById(R.id.a_disease_tracking_add_name_line);

        deleteLayout.setOnClickListener(this);
        findViewById(R.id.a_disease_tracking_add_upload_from_SD).setOnClickListener(this);
        findViewById(R.id.a_disease_tracking_add_upload_from_camera).setOnClickListener(this);
        nameView.setOnClickListener(this);
        checkTimeView.setOnClickListener(this);

        // The adapter starts with no photo list; photoRemoveListener handles each photo's remove
        // control.
        photoAdapter = new PhotoGridAdapter(this, null, photoRemoveListener);
        photoGrid.setAdapter(photoAdapter);
        // A tap on any grid cell toggles delete mode for the whole grid, whichever cell is tapped.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (inDeleteMode) {
                    exitDeleteMode();
                } else {
                    enterDeleteMode();
                }
            }
        });

        // Runs last because it sets the title, background and delete row on views found above.
        setupMode();
    }

    /**
     * 删除图片
     */
    private View.OnClickListener photoRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is read as an index into the adapter's list. Indexes outside
            // 0..size-1 are ignored, so with 3 photos only 0, 1 and 2 remove anything. The
            // shortened list is handed back through setPhotos.
            int pos = (int) v.getTag();
            List<Photo> photos = photoAdapter.getPhotos();
            if (pos < 0 || pos > (photos.size() - 1)) {
                return;
            }
            photos.remove(pos);
            photoAdapter.setPhotos(photos);
        }
    };

    private void setupMode() {
        if (disease == null) {// 添加健康数据
            isEditing = false;
            disease = new Disease();
            // Id 0 is the value saveDisease and deleteDisease send for a record that was never
            // loaded.
            disease.id = 0L;
            titleView.setText(R.string.add_disease);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.kind_content_bg));
            // The delete row stays hidden in add mode; fillDiseaseViews shows it only after an
            // existing record loads.
            deleteLayout.setVisibility(View.GONE);
        } else {// 修改数据
            isEditing = true;
            titleView.setText(R.string.update_disease);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            // In edit mode the form stays empty until the server reply arrives and parseDisease
            // fills it.
            fetchDisease();
        }
    }

    /**
     * 获取疾病数据
     */
    private void fetchDisease() {
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                // A null result, code 10001 or missing data shows a no-data toast and leaves the
                // form unfilled.
                if (result == null || result.code == 10001 || result.data == null) {
                    ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.no_data);
                } else {
                    parseDisease(result.data);
                }
            }
        };

        Map<String, Object> params = new HashMap<>(3);
        // An empty child id is sent as "0".
        params.put("childid", (TextUtils.isEmpty(AppConfig.childId)) ? "0" : AppConfig.childId);
        // Id and sourceType come from the Disease passed in the intent.
        params.put("id", disease.id);
        params.put("sourceType", disease.sourceType);
        logParams(new Gson().toJson(params));
        new HttpRequest().post(this, "disease/client/getDisease.do", params, callback);
    }

    /**
     * 解析成疾病对象
     */
    private void parseDisease(Object obj) {
        try {
            // The data is cast to a JSONObject and its "disease" key is read as a string; a failed
            // cast or a missing key throws, and the catch below only logs it.
            JSONObject diseaseObj = (JSONObject) obj;
            String tempStr = diseaseObj.getString("disease");
            // An empty "disease" string leaves the form unfilled.
            if (TextUtils.isEmpty(tempStr)) {
                return;
            }

            // Replaces the intent's object, so later saves, deletes and the date check use the
            // server's id and firstTraceDate.
            disease = new Gson().fromJson(tempStr, Disease.class);
            if (disease != null) {
                fillDiseaseViews();
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * 向对应的view中填充内容
     */
    private void fillDiseaseViews() {
        deleteLayout.setVisibility(View.VISIBLE);
        nameView.setText(disease.name);
        checkTimeView.setText(DateUtil.formatDate(disease.checkDate));
        // Taken from the formatted view text so the date picker opens on the loaded date.
        checkDateText = checkTimeView.getText().toString();
        hospitalEdit.setText(disease.checkHospital);
        // Puts the cursor at the end of the loaded text. A null checkHospital or desc leaves the
        // field empty.
        hospitalEdit.setSelection(hospitalEdit.getText().length());
        descEdit.setText(disease.desc);
        descEdit.setSelection(descEdit.getText().length());
        if (!TextUtils.isEmpty(disease.imageUrl)) {
            // imageUrl is a comma-separated list; "a,b" becomes two Photo entries marked isUpload,
            // so saving reuses those URLs instead of uploading again.
            String[] imgPaths = disease.imageUrl.split(",");
            if (imgPaths != null) {
                for (int i = 0; i < imgPaths.length; i++) {
                    Photo photo = new Photo();
                    photo.path = imgPaths[i];// 网络图片的情况下路径设置为url
                    photo.isUpload = true;
                    photoAdapter.addPhoto(photo);
                }
            }
        }
    }

    private void enterDeleteMode() {
        // The guard makes the adapter hear only real changes of mode; exitDeleteMode below does
        // the same.
        if (!inDeleteMode) {
            inDeleteMode = true;
            photoAdapter.setDeleteMode(true);
        }
    }

    private void exitDeleteMode() {
        if (inDeleteMode) {
            inDeleteMode = false;
            photoAdapter.setDeleteMode(false);
        }
    }

    /**
     * 将相机拍摄的图片添加至gridview
     */
    private void addCameraPhoto() {
        // Without a URI from onClick there is no picture to add.
        if (cameraImageUri == null)
            return;
        Photo photo = new Photo();
        String tempPath = cameraImageUri.getPath();
        // From API 24 the URI path is not used as the file location. Only the part from the last
        // "/" is kept and put under the public DCIM directory, so a path ending "/x/IMG_1.jpg"
        // becomes the DCIM directory plus "/IMG_1.jpg". Errors are logged and the original path is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0及以上按DCIM目录重建图片路径
            try {
                File rootPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                String fileName = tempPath.substring(tempPath.lastIndexOf("/"));
                tempPath = rootPath + fileName;
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        photo.path = "file://" + tempPath;
        photo.isChoice = true;
        photoAdapter.addPhoto(photo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in delete mode, the back key only leaves that mode and consumes the event;
        // otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inDeleteMode) {
                exitDeleteMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBackClicked() {
        // The title-bar back button follows the same rule as the back key.
        if (inDeleteMode) {
            exitDeleteMode();
        } else {
            super.onBackClicked();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 10011 is the gallery chooser. Result 10000 with a list replaces the adapter's
        // whole list, since the chooser was given the current list in onClick.
        if (requestCode == 10011) {
            if (resultCode == 10000 && intent != null) {
                ArrayList<Photo> photos = intent.getParcelableArrayListExtra("com.haiziguo.chooseimages.PHOTO_LIST");
                if (photos == null) {
                    return;
                }
                photoAdapter.setPhotos(photos);
            }
        }
        // Request 10012 is the system camera; only RESULT_OK adds the picture taken.
        if (requestCode == 10012 && resultCode == RESULT_OK) {/*用手机自带相机拍照后返回处理*/
            addCameraPhoto();
        }
    }

    @Override
    protected void onRightClick() {
        // The four fields are copied into members because saveDisease may run later, from an
        // upload callback.
        diseaseName = nameView.getText().toString();
        checkDate = checkTimeView.getText().toString();
        checkHospital = hospitalEdit.getText().toString();
        description = descEdit.getText().toString();
        if (TextUtils.isEmpty(diseaseName)) {
            ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_chose_name);
            return;
        } else {
            // When the chosen name equals the "other" string, the typed name from otherNameEdit is
            // used and must not be empty.
            if (getString(R.string.other2).equals(diseaseName)) {
                diseaseName = otherNameEdit.getText().toString();
                if (TextUtils.isEmpty(diseaseName)) {
                    ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_input_name);
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(checkDate)) {
            ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_check_date);
            return;
        }
        // Either a description or at least one photo is required; a null photo list counts as
        // empty.
        if (TextUtils.isEmpty(description) && (photoAdapter.getPhotos() == null || photoAdapter.getPhotos().isEmpty())) {
            ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_desc_or_no_report);
            return;
        }

        // 上传图片和数据
        uploadPhotosAndSave();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_disease_tracking_add_lay_del:
                showDeleteConfirm();
                break;
            case R.id.a_disease_tracking_add_tv_check_time:
                showDatePicker();
                break;
            case R.id.a_disease_tracking_add_tv_name:
                showDiseasePicker();
                break;
            case R.id.a_disease_tracking_add_upload_from_SD:
                // The chooser gets the current photos and a limit of 9.
                NetworkUtil.choosePhotos(this, photoAdapter.getPhotos(), 9);
                break;
            case R.id.a_disease_tracking_add_upload_from_camera:
                // The camera opens only while fewer than 9 photos are held, matching the chooser's
                // limit.
                if (photoAdapter.getPhotos().size() < 9) {
                    cameraImageUri = NetworkUtil.createCameraUri(this);
                    if (cameraImageUri != null) {
                        openCamera();
                    } else {
                        ToastUtil.show(this, R.string.err_camera_use);
                    }
                } else {
                    ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.already_chose_nine);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Without camera permission the request is made with code 1008, and
        // onRequestPermissionsResult launches the camera once it is granted.
        if (NetworkUtil.hasPermissions(this, PermissionConstants.CAMERA_PERMISSIONS)) {
            NetworkUtil.startCamera(this, cameraImageUri);
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1008:
                // Only the first grant result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraImageUri != null) {
                        NetworkUtil.startCamera(this, cameraImageUri);
                    }
                } else {
                    //失败
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
            default:
                break;
        }
    }

    private void showDiseasePicker() {
        // The names load once. The popup is also built once, with disease.name as its initial
        // choice at first open.
        if (diseaseNames == null) {
            diseaseNames = getResources().getStringArray(R.array.all_disease);
        }

        if (diseasePopup == null) {
            diseasePopup = new DiseasePopupWindow(this, diseaseNames, disease.name, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    nameView.setText(diseaseNames[position]);
                    // The last entry of the name array shows the free-text name field; any other
                    // choice hides it.
                    if (position == diseaseNames.length - 1) {
                        otherNameEdit.setVisibility(View.VISIBLE);
                    } else {
                        otherNameEdit.setVisibility(View.GONE);
                    }
                    diseasePopup.dismiss();
                }
            });
        }
        // Width is matched to the name view on every show, and the popup drops down below the line
        // under it.
        diseasePopup.setWidth(nameView.getWidth());
        diseasePopup.showAsDropDown(nameLine);
    }

    private void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // Month and day are zero-padded to two digits, so month 3 and day 7 become
                    // "-03-07" after the year.
                    String birthdayStr = new StringBuilder().append(year).append("-").append((month < 10) ? ("0" + month) : month).append("-").append((day < 10) ? ("0" + day) : day).toString();//年月日拼接成一个字符串
                    // The date may be neither after today nor before AppConfig.birthday.
                    if (DateUtil.toDateValue(birthdayStr) > DateUtil.toDateValue(DateUtil.today())
                            || DateUtil.toDateValue(birthdayStr) < DateUtil.toDateValue(AppConfig.birthday)) {//所选日期不能晚于今天，也不能早于AppConfig.birthday
                        ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_baby_age);
                        return;
                    }
                    // When editing, the date also may not be after the record's firstTraceDate.
                    if (isEditing && DateUtil.parseDate(birthdayStr) > disease.firstTraceDate) {
                        ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.error_baby_age);
                        return;
                    }
                    // checkDateText changes only when a date passes both checks; the picker was
                    // built with the value it had at first open.
                    checkDateText = birthdayStr;
                    checkTimeView.setText(checkDateText);
                }
            }, checkDateText, false);
        }
        datePickerDialog.show();
    }

    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            // The dialog is built once; its confirm action runs deleteDisease.
            deleteDialog = new ConfirmDialog(DiseaseTrackingAddActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDisease();
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * 删除疾病
     */
    private void deleteDisease() {
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                // Any code other than 10000 counts as failure and the screen stays open.
                if (result == null || result.code != 10000) {
                    ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.operation_fail);
                    return;
                }

                ToastUtil.show(DiseaseTrackingAddActivity.this, R.string.operation_success);
                // Result 10015 with isDel true tells the caller the record was deleted.
                setResult(10015, new Intent().putExtra("isDel", true));
                finish();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("id", disease.id);
        new HttpRequest().post(this, "disease/client/deleteDisease.do", params, callback);
    }

    /**
     * 上传图片并提交数据
     */
    private void uploadPhotosAndSave() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The loading dialog stays up for the whole save and is closed only in onSaveFinished.
        loadingDialog.show();
        // Cleared on every save so a retry starts counting from zero.
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        } else {
            uploadedUrls.clear();
        }//实例化存放从服务器返回回来的网络图片urls

        ArrayList<Photo> photos = photoAdapter.getPhotos();
        // photoCount is the number of URLs needed before saveDisease may run; with no photos it
        // runs at once.
        photoCount = photos != null ? photos.size() : 0;
        if (photoCount == 0) {
            saveDisease();
        } else {
            Photo photo;
            for (int i = 0; i < photoCount; i++) {
                photo = photos.get(i);
                currentPhoto = photo;
                if (!TextUtils.isEmpty(photo.path)) {
                    // Already-uploaded photos add their stored URL directly. With 3 photos of
                    // which 2 are uploaded, the loop adds 2 URLs and the one upload callback adds
                    // the third, so 3 equals photoCount and the save starts. URLs go in the order
                    // they arrive.
                    if (photo.isUpload) {
                        uploadedUrls.add(photo.path);
                        if (uploadedUrls.size() == photoCount) {
                            saveDisease();
                        }
                    } else {
                        // The loop index is passed as the upload's position, along with the photo
                        // path and the type value 6.
                        ImageUploader.getInstance().upload(i, photo.path, 6, new ImageUploader.UploadCallback() {
                            @Override
                            public void onUploaded(ApiResult result, int position) {
                                String url = "";
                                // A URL counts only when the code is 10000 and data is present;
                                // otherwise it stays empty and the upload fails.
                                if (result != null && result.code == 10000 && result.data != null) {
                                    url = result.data.toString();
                                }
                                boolean success = !TextUtils.isEmpty(url);
                                if (success) {
                                    uploadedUrls.add(url);
                                    currentPhoto.midPath = url;
                                    if (uploadedUrls.size() == photoCount) {
                                        saveDisease();
                                    }
                                } else {
                                    // A failed upload ends the save as failed. The count cannot
                                    // reach photoCount, so saveDisease is not called for this
                                    // attempt.
                                    uploadResultCode = 10001;
                                    onSaveFinished();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void onSaveFinished() {
        // The dialog is dismissed only if it is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // On success the screen closes with result 10015 and no isDel extra; on failure it stays
        // open so the user can save again.
        if (uploadResultCode == 10000) {
            ToastUtil.show(this, R.string.operation_success);
            setResult(10015);
            finish();
        } else {
            ToastUtil.show(this, R.string.operation_fail);
        }
    }

    /**
     * 保存疾病
     */
    private void saveDisease() {
        /*拼接上传图片路径*/
        if (uploadedUrls != null) {
            // URLs are joined with commas and the trailing comma dropped, so [u1, u2] gives
            // "u1,u2" and an empty list gives "".
            StringBuilder splicedImageUrlBuffer = new StringBuilder();
            for (String url : uploadedUrls) {
                splicedImageUrlBuffer.append(url);
                splicedImageUrlBuffer.append(',');
            }
            if (splicedImageUrlBuffer.length() > 0) {
                splicedImageUrlBuffer.deleteCharAt(splicedImageUrlBuffer.length() - 1);
            }
            imageUrls = splicedImageUrlBuffer.toString();
        } else {
            imageUrls = "";
        }

        // 构造参数
        Map<String, Object> params = new HashMap<>(7);
        params.put("childid", (TextUtils.isEmpty(AppConfig.childId)) ? "0" : AppConfig.childId);
        params.put("id", disease.id);
        params.put("name", diseaseName);
        // The form's date text is converted with DateUtil.parseDate before it is sent.
        params.put("checkDate", DateUtil.parseDate(checkDate));
        params.put("checkHospital", checkHospital);
        params.put("imageUrl", imageUrls);
        params.put("desc", description);
        logParams(new Gson().toJson(params));

        // The success, error and failure overrides record the outcome in uploadResultCode, and
        // onFinish calls onSaveFinished, which reads it.
        JsonCallback callback = new JsonCallback(this, false, false) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                if (result != null && result.code == 10000) {
                    uploadResultCode = 10000;
                } else {
                    uploadResultCode = 10001;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                uploadResultCode = 10001;
            }

            @Override
            public void onFailed() {
                super.onFailed();
                uploadResultCode = 10001;
            }

            @Override
            public void onFinish(String url, Exception e) {
                super.onFinish(url, e);
                onSaveFinished();
            }
        };

        HttpRequest request = new HttpRequest();
        request.post(this, "disease/client/addOrUpdateDisease.do", params, callback);
    }
}

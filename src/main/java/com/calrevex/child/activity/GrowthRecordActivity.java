/*
 * Builds a form from a profile card fetched from the server, lets the user fill each card with
 * text or a cropped photo, and posts the entries back. onCreate reads the card and child ids,
 * loadProfileCard fetches the card, and bindCards turns each configuration entry into an
 * InputView. Tapping a photo card records the active entry in currentIndex and selectedDetail. It
 * then runs the source dialog, permission check, camera or album, crop and upload, and
 * refreshInputView writes the returned URL into that entry. Submit gathers every view's content
 * and posts it only when all are filled.
 */
package com.calrevex.child.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.CardDetail;
import com.calrevex.child.bean.ProfileCard;
import com.calrevex.child.bean.ProfileConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.FileUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.CardDetailView;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.ImagePreviewDialog;
import com.calrevex.child.widget.InputView;
import com.calrevex.child.widget.PhotoCardView;
import com.calrevex.child.widget.PhotoSourceDialog;
import com.calrevex.child.widget.TextCardView;
import com.yalantis.ucrop.UCrop;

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
 * Description : 成长记录页面
 */

public class GrowthRecordActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these through the generated binder, and that binder
     * assigns them directly, so they are not private.
     */
    @Bind(R.id.a_growth_record_tv_name)
    TextView aGrowthRecordTvName;
    @Bind(R.id.a_growth_record_tv_demo)
    TextView aGrowthRecordTvDemo;
    @Bind(R.id.a_growth_record_tv_card_name)
    TextView aGrowthRecordTvCardName;
    @Bind(R.id.a_growth_record_tv_photo_tips)
    TextView aGrowthRecordTvTips;
    @Bind(R.id.a_growth_record_content)
    LinearLayout aGrowthRecordContentVG;
    @Bind(R.id.a_growth_record_vg_content)
    LinearLayout aGrowthRecordVG;
    @Bind(R.id.a_growth_record_btn_submit)
    Button aGrowthRecordBtnSubmit;
    /*全屏查看照片示例的弹窗*/
    private ImagePreviewDialog imageDialog;
    /**
     * Created on the first photo pick and reused afterwards, so its camera and album listeners are
     * set only once.
     */
    private PhotoSourceDialog photoPickDialog;
    /**
     * Shared by every failure shown through showError; its button closes the activity.
     */
    private ErrorDialog errorDialog;
    /**
     * Both ids come from the launching intent and must be non-empty for the card to be requested.
     */
    private String profileCardId;
    private String childId;
    /**
     * The card's configuration entries in server order. Indexes passed by the card listeners point
     * into this list, not into inputViews.
     */
    private List<CardDetail> childConfigs;

    /**
     * The entry that the next upload result or content clear writes into; the card listeners set
     * it.
     */
    private CardDetail selectedDetail;
    private String pageTitle;
    /**
     * Null until the card request succeeds. While it is null, the demo preview and submit have no
     * effect.
     */
    private ProfileCard profileCard;
    /*用于图片上传选择图片的时候获取图片的Uri*/
    private Uri photoUri, cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_growth_record);
        ButterKnife.bind(this);
        Intent params = getIntent();
        profileCardId = params.getStringExtra("profileCardID");
        childId = params.getStringExtra("childID");
        pageTitle = params.getStringExtra("pageTitle");
        // Falls back to the default title when the extra is absent or empty. The same title is
        // passed on to the preview page after a successful submit.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.growth_record);
        }
        tvTitle.setText(pageTitle);
        // Without both ids no request is made and the form stays empty, although the demo and
        // submit buttons still get listeners.
        if (!TextUtils.isEmpty(profileCardId) && !TextUtils.isEmpty(childId)) {
            loadProfileCard();
        }
        // The activity handles these clicks in onClick, which passes other ids on to BaseActivity.
        aGrowthRecordTvDemo.setOnClickListener(this);
        aGrowthRecordBtnSubmit.setOnClickListener(this);
    }

    private void loadProfileCard() {
        // Only success is overridden, so the card is parsed only from a body that reached
        // onSuccess. Failures are left to JsonCallback's own handling.
        JsonCallback jsonCallback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                super.onSuccess(body, call, response);
                parseProfileCard(body);
            }
        };
        // Capacity 2 matches the two ids sent.
        Map<String, String> params = new HashMap<>(2);
        params.put("profileCardID", profileCardId);
        params.put("childID", childId);
        new HttpRequest().post(this, "picture/profile/app/getProfileCardConfig.do", params, jsonCallback);
    }

    /**
     * Expects an object with a boolean success, a body holding the card, and a msg on failure. The
     * body text is decoded by Gson into ProfileCard and drawn by bindCards; an empty body leaves
     * the page blank. Any JSON error, such as a missing success key, is only logged and no dialog
     * is shown.
     */
    private void parseProfileCard(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean success = obj.getBoolean("success");
            if (success) {
                //解析并展示数据
                String content = obj.getString("body");
                if (!TextUtils.isEmpty(content)) {
                    profileCard = new Gson().fromJson(content, ProfileCard.class);
                    bindCards();
                }
            } else {
                String errMsg = obj.getString("msg");
                // An empty msg falls back to the generic request-failed text. Pressing the
                // dialog's button then closes the page.
                showError(TextUtils.isEmpty(errMsg) ? getString(R.string.err_request_fail) : errMsg);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * The dialog is built once and its message is replaced on each call, so a later error
     * overwrites an earlier one. Its button finishes the activity rather than only closing the
     * dialog.
     */
    private void showError(String msg) {
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this, new View.OnClickListener() {
                @Override//返回
                public void onClick(View v) {
                    finish();
                }
            });
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }

    /**
     * Checks that the card belongs to the logged-in user's class, then adds one view for each
     * entry whose subType is 1, 2 or 3. Each view is also recorded in inputViews in the same
     * order. Null entries and other subTypes get no view, so inputViews can be shorter than
     * childConfigs, and viewIndexOf depends on exactly this skip rule. For subTypes [2, 4, 1],
     * inputViews holds a TextCardView and then a CardDetailView.
     */
    private void bindCards() {
        if (profileCard != null) {
            int classId = 0;
            try {
                // A missing or unparsable class id leaves classId at 0, so the card is accepted
                // only if its classID is also 0.
                classId = Integer.parseInt(AppConfig.classId);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            //如果当前登录用户和ProfileCard内的User的classId 不一致，则直接提示错误信息
            if (classId != profileCard.classID) {
                // A null className is replaced so the warning shows an empty name instead of the
                // text null.
                if (TextUtils.isEmpty(profileCard.className)) {
                    profileCard.className = "";
                }
                String warnInfo = String.format(getString(R.string.err_class_for_profile), profileCard.className);
                showError(warnInfo);
            } else {
                // The content group is made visible only on this path; on a class mismatch it
                // stays as the layout left it.
                aGrowthRecordVG.setVisibility(View.VISIBLE);
                aGrowthRecordTvName.setText(profileCard.childName);
                aGrowthRecordTvCardName.setText(String.format(getString(R.string.card_title_format), profileCard.cardTitle));
                childConfigs = profileCard.childConfigs;
                if (childConfigs != null && childConfigs.size() != 0) {
                    // Created only when there is at least one entry. An empty card therefore
                    // leaves inputViews null, and submit does nothing.
                    inputViews = new ArrayList<>();
                    for (int i = 0; i < childConfigs.size(); i++) {
                        CardDetail detail = childConfigs.get(i);
                        if (detail != null) {
                            // Only subType 1 gets the entry's position i and both listeners. This
                            // is how photo taps and content clears report which childConfigs entry
                            // they belong to. The tips line is shown once any such entry exists.
                            if (detail.subType == 1) {
                                //显示图片上传view
                                aGrowthRecordTvTips.setVisibility(View.VISIBLE);
                                CardDetailView cardPhotoView = new CardDetailView(this, i, detail, onPhotoPickListener, onCardContentChangeListener);
                                if (cardPhotoView != null) {
                                    aGrowthRecordContentVG.addView(cardPhotoView);
                                    inputViews.add(cardPhotoView);
                                }
                            } else if (detail.subType == 2) {
                                // Cards of subTypes 2 and 3 get no listeners from this activity;
                                // their content is read back only through getInputContent at
                                // submit.
                                TextCardView cardInputView = new TextCardView(this, detail);
                                if (cardInputView != null) {
                                    aGrowthRecordContentVG.addView(cardInputView);
                                    inputViews.add(cardInputView);
                                }
                            } else if (detail.subType == 3) {
                                PhotoCardView photoCardView = new PhotoCardView(this, detail);
                                if (photoCardView != null) {
                                    aGrowthRecordContentVG.addView(photoCardView);
                                    inputViews.add(photoCardView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog and its two listeners are created on first use and kept, so later calls only show
     * it again.
     */
    private void showPhotoPickDialog() {
        if (photoPickDialog == null) {
            photoPickDialog = new PhotoSourceDialog(this);
            //拍摄照片
            photoPickDialog.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            //从相册选择照片
            photoPickDialog.setOnAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickFromAlbum();
                }
            });
        }
        photoPickDialog.show();
    }

    /*从相册选择图片*/
    public void pickFromAlbum() {
        LogUtil.logDebug("开始从相册图片。。。。。。");
        // Opens the album at once when storage permissions are held. Otherwise it asks for them
        // with request code 1007, and onRequestPermissionsResult opens the album when the first
        // permission is granted.
        if (NetworkUtil.hasPermissions(this, PermissionConstants.STORAGE_PERMISSIONS)) {
            NetworkUtil.openAlbum(this);
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.STORAGE_PERMISSIONS, 1007);
        }
    }

    public void takePhoto() {
        LogUtil.logDebug("开始拍照。。。。。。");
        // The target Uri is created before the permission check so the same Uri can be reused when
        // the 1008 grant arrives. A null Uri stops here with a toast, and no permission is
        // requested.
        photoUri = NetworkUtil.createPhotoUri(this);
        if (photoUri != null) {
            if (NetworkUtil.hasPermissions(this, PermissionConstants.CAMERA_PERMISSIONS)) {
                NetworkUtil.openCamera(this, photoUri);
            } else {
                ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 1008);
            }
        } else {
            ToastUtil.show(this, R.string.err_camera_use);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, so the camera or album opens once that
        // first permission is granted. An empty array is treated as a denial.
        switch (requestCode) {
            case 1007:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相册
                    NetworkUtil.openAlbum(this);
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
            case 1008:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相机
                    if (photoUri != null) {
                        NetworkUtil.openCamera(this, photoUri);
                    }
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 10011 result carries the chosen image's Uri in data, which replaces photoUri as the
        // crop source. A 10012 result has no Uri of its own, so cropping starts from the Uri that
        // takePhoto handed to the camera.
        if (requestCode == 10011 &&
                resultCode == RESULT_OK) {
            if (data != null) {
                LogUtil.logDebug("UPLOAD_PHOTO_FROM_SD");
                photoUri = data.getData();
                startCrop();
            }
        } else if (requestCode == 10012 &&
                resultCode == RESULT_OK) {
            LogUtil.logDebug("UPLOAD_PHOTO_FROM_CAMERA");
            startCrop();
        } else if (resultCode == RESULT_OK &&
                requestCode == UCrop.REQUEST_CROP) {
            //裁剪完的图片
            try {
                // The cropped file's Uri is turned into a file path and uploaded only if that file
                // exists. An empty path gives the upload-failed toast, while a path to a missing
                // file is dropped without a message.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String filePath = FileUtil.getPath(getApplicationContext(), resultUri);
                    if (!TextUtils.isEmpty(filePath)) {
                        File sdFile = new File(filePath);
                        if (sdFile != null && sdFile.exists()) {
                            uploadImage(sdFile);
                        }
                    } else {
                        ToastUtil.show(this, R.string.err_upload_file);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                ToastUtil.show(this, R.string.err_upload_file);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            LogUtil.logException(cropError);
            ToastUtil.show(this, R.string.err_upload_file);
        }
    }

    /**
     * Crops photoUri into a fresh cropUri at a fixed 4:3 ratio with compression quality 100, using
     * the app's top bar color for the toolbar and status bar. UCrop reports back to
     * onActivityResult with UCrop.REQUEST_CROP. Nothing happens when photoUri is null, and any
     * failure while setting up the crop is logged and shown as an upload error.
     */
    private void startCrop() {
        try {
            if (photoUri != null) {
                cropUri = NetworkUtil.createCropUri();
                UCrop.Options options = new UCrop.Options();
                options.setCompressionQuality(100);
                options.setToolbarColor(NetworkUtil.getColor(this, R.color.app_top_bg));
                options.setStatusBarColor(NetworkUtil.getColor(this, R.color.app_top_bg));
                UCrop.of(photoUri, cropUri)
                        .withAspectRatio(4, 3)
                        .withOptions(options)
                        .start(this);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtil.show(this, R.string.err_upload_file);
        }
    }

    /**
     * Holds the views in the same order as the childConfigs entries that received one. Its indexes
     * differ from childConfigs indexes whenever entries were skipped.
     */
    private List<InputView> inputViews;
    /**
     * Index into childConfigs of the card last tapped or cleared; it starts at 0.
     */
    private int currentIndex;

    /**
     * Records which entry was tapped before opening the photo source dialog, so the upload result
     * that arrives later is written to that entry.
     */
    private CardDetailView.OnCardSelectListener onPhotoPickListener =
            new CardDetailView.OnCardSelectListener() {
                @Override
                public void onCardSelect(int position, CardDetail detail) {
                    currentIndex = position;
                    selectedDetail = detail;
                    showPhotoPickDialog();
                }
            };

    private CardDetailView.OnCardContentChangeListener onCardContentChangeListener =
            new CardDetailView.OnCardContentChangeListener() {
                @Override
                public void onContentChange(int position, CardDetail detail) {
                    currentIndex = position;
                    // position must fall inside childConfigs. The entry's content is cleared, and
                    // the cleared entry is redrawn through refreshInputView.
                    if (inputViews != null && childConfigs != null && position < childConfigs.size() && detail != null) {
                        detail.content = "";
                        selectedDetail = detail;
                        refreshInputView();
                    }
                }
            };

    /**
     * The upload callback is built once and reused for every upload. Its result goes to whichever
     * entry selectedDetail holds when the response arrives.
     */
    private void uploadImage(File file) {
        if (uploadCallback == null) {
            uploadCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    super.onSuccess(body, call, response);
                    handleUploadResult(body);
                }
            };
        }
        new HttpRequest().upload(this, "picture/parent/uploadFile.do", file, uploadCallback);
    }

    private JsonCallback uploadCallback;

    /**
     * On success the body text is the uploaded file's URL; it becomes the selected entry's content
     * and is shown in that entry's view. A false success flag shows a toast, and a parse error is
     * only logged.
     */
    private void handleUploadResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean success = obj.getBoolean("success");
            if (success) {
                //解析并展示数据
                String content = obj.getString("body");
                if (!TextUtils.isEmpty(content)) {
                    LogUtil.logDebug("upload file success, url=====" + content);
                    if (selectedDetail != null) {
                        selectedDetail.content = content;
                        refreshInputView();
                    }
                }
            } else {
                ToastUtil.show(this, R.string.err_upload_file);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /*刷新当前内容的展示*/
    private void refreshInputView() {
        // currentIndex is an index into childConfigs; the matching view is found by skipping the
        // configs that bindCards gave no view.
        if (childConfigs != null && inputViews != null &&
                currentIndex != -1 && currentIndex < childConfigs.size()) {
            int viewIndex = viewIndexOf(currentIndex);
            // The entry is replaced in childConfigs too, so the list and the view hold the same
            // detail.
            childConfigs.set(currentIndex, selectedDetail);
            inputViews.get(viewIndex).setInputContent(selectedDetail);
            // All views are removed and added back in inputViews order, which redraws the
            // container with the card order unchanged.
            aGrowthRecordContentVG.removeAllViews();
            for (int i = 0; i < inputViews.size(); i++) {
                aGrowthRecordContentVG.addView(inputViews.get(i));
            }
        }
    }

    /**
     * Counts the configs before configIndex that bindCards gave a view, using the same rule:
     * non-null with subType 1 to 3. For subTypes [2, 7, null, 1] and configIndex 3, only entry 0
     * counts, giving view index 1.
     */
    private int viewIndexOf(int configIndex) {
        int viewIndex = 0;
        for (int i = 0; i < configIndex; i++) {
            CardDetail detail = childConfigs.get(i);
            if (detail != null && detail.subType >= 1 && detail.subType <= 3) {
                viewIndex++;
            }
        }
        return viewIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_growth_record_tv_demo://显示Demo
                // Needs a loaded card with a demo image URL. The dialog is built once, but the URL
                // is set again before every show.
                if (profileCard != null && !TextUtils.isEmpty(profileCard.cardImg)) {
                    if (imageDialog == null) {
                        imageDialog = new ImagePreviewDialog(this, profileCard.cardImg);
                        imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                aGrowthRecordVG.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    imageDialog.setImageUrl(profileCard.cardImg);
                    imageDialog.show();
                    // The form is hidden while the preview is up; the dismiss listener makes it
                    // visible again.
                    aGrowthRecordVG.setVisibility(View.GONE);
                }
                break;
            case R.id.a_growth_record_btn_submit://提交
                // Submission needs a non-null detail from every view and non-empty content in
                // each. If any view returns null the count check fails, and either failure gives
                // the fill-all-fields toast. When no views were built, the click does nothing.
                if (inputViews != null) {
                    List<CardDetail> cardDetails = new ArrayList<>();
                    for (int i = 0; i < inputViews.size(); i++) {
                        CardDetail cardDetail = inputViews.get(i).getInputContent();
                        if (cardDetail != null) {
                            cardDetails.add(cardDetail);
                        }
                    }
                    if (cardDetails.size() == inputViews.size()) {
                        boolean canSubmit = true;
                        for (int i = 0; i < cardDetails.size(); i++) {
                            if (TextUtils.isEmpty(cardDetails.get(i).content)) {
                                canSubmit = false;
                                break;
                            }
                        }
                        if (canSubmit) {
                            submitProfile(cardDetails);
                        } else {
                            //用户输入信息为空。提示用户全部填写
                            ToastUtil.show(this, R.string.err_submit_profile);
                        }
                    } else {
                        //用户输入信息为空。提示用户全部填写
                        ToastUtil.show(this, R.string.err_submit_profile);
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Replaces the card's configs with the submitted details, wraps them with the card id in a
     * ProfileConfig and posts it. The callback is created on the first submit and reused after
     * that.
     */
    private void submitProfile(List<CardDetail> inputDetails) {
        if (profileCard != null) {
            profileCard.childConfigs = inputDetails;
            ProfileConfig profile = new ProfileConfig();
            profile.profileCardID = profileCard.profileCardID;
            profile.configs = inputDetails;
            if (submitCallback == null) {
                submitCallback = new JsonCallback(this, true, true) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        super.onSuccess(body, call, response);
                        handleSubmitResult(body);
                    }
                };
            }
            new HttpRequest().post(this, "picture/profile/updateConfig.do", profile, submitCallback);
        }
    }

    private JsonCallback submitCallback;

    /**
     * On success it shows a toast, opens the card's preview URL with the page title in
     * CommonWebActivity and finishes this page. A false flag shows the server msg or a default
     * text, and any parse error shows the failure toast.
     */
    private void handleSubmitResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean success = obj.getBoolean("success");
            if (success) {
                ToastUtil.show(this, R.string.submit_success);
                //通过webview显示展示数据
                startActivity(new Intent(this, CommonWebActivity.class)
                        .putExtra("url", profileCard.previewUrl)
                        .putExtra("title", pageTitle));
                finish();
            } else {
                String errMsg = obj.getString("msg");
                ToastUtil.showText(this, TextUtils.isEmpty(errMsg) ? getString(R.string.submit_fail) : errMsg);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtil.show(this, R.string.submit_fail);
        }
    }
}

/*
 * Previews photos from the launching intent in a pager. The user can delete a photo after a
 * confirm dialog, or replace a photo with one picked from the gallery. Tapping a photo stores its
 * position in editPosition and calls pickPhoto. pickPhoto starts the picker at once if the
 * permissions are already granted; otherwise it asks for them with code 1007 and
 * onRequestPermissionsResult starts the picker once they are granted. The picked image arrives in
 * onActivityResult, which swaps it into editPosition. Both back paths return the edited list under
 * "list".
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.PhotoPickAdapter;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ConfirmDialog;
import com.werb.pickphotoview.PickPhotoView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class PreviewPhotoNewActivity extends BaseActivity {

    private List<Photo> photos;
    @Bind(R.id.a_preview_photo_vp_vp)
    ViewPager mViewPager;
    private PhotoPickAdapter adapter;
    /**
     * Zero-based pager position. When the intent has no "index" it starts at 1.
     */
    private int currentIndex = 1;
    private int totalCount = 0;

    /**
     * -1 means no photo is marked for replacement; onActivityResult then replaces nothing but
     * still refreshes the adapter.
     */
    private int editPosition = -1;
    private PickPhotoView.Builder pickBuilder;
    private boolean canChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_preview_photo);
        ButterKnife.bind(this);
        photos = getIntent().getParcelableArrayListExtra("list");
        currentIndex = getIntent().getIntExtra("index", 1);
        canChange = getIntent().getBooleanExtra("isCanChange", false);
        adapter = new PhotoPickAdapter(this, photos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag holds the page position. It is checked against the list
                // bounds before the confirm dialog opens.
                int position = (int) v.getTag();
                if (position >= 0 && position < photos.size()) {
                    deletePhoto(position);
                }
            }
        },
                photoClickListener, canChange);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter so that setCurrentItem can reach the start page.
        updatePageIndicator();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleText.setText(currentIndex + 1 + "/" + totalCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is not checked here; onActivityResult checks it against the list bounds
            // before replacing.
            editPosition = (int) v.getTag();
            pickPhoto();
        }
    };

    public void pickPhoto() {
        LogUtil.log("开始从相册图片。。。。。。");
        if (NetworkUtil.hasPermissions(this, PermissionConstants.PICK_PHOTO_PERMISSIONS)) {
            startPicker();
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(this, PermissionConstants.PICK_PHOTO_PERMISSIONS,
                    1007);
        }
    }

    private void startPicker() {
        // The builder is created on the first pick and reused for later picks.
        if (pickBuilder == null) {
            pickBuilder = new PickPhotoView.Builder(this)
                    //是否单选
                    .setPickPhotoSize(1)
                    //点击相片大图是否选中
                    .setClickSelectable(true)
                    //Item是否显示拍照
                    .setShowCamera(true)
                    //每行显示个数
                    .setSpanCount(4)
                    .setLightStatusBar(true)
                    //状态栏背景色
                    .setStatusBarColor(R.color.app_top_bg)
                    //toolbar颜色
                    .setToolbarColor(R.color.app_top_bg)
                    //toolbar文字颜色
                    .setToolbarTextColor(R.color.white)
                    //勾选icon颜色
                    .setSelectIconColor(R.color.app_top_bg)
                    // 是否显示上传GIF图
                    .setShowGif(false);

        }

        pickBuilder.start();
    }

    private void deletePhoto(final int position) {
        new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list changes only when the dialog's confirm listener runs; dismissing the
                // dialog leaves it as it was.
                photos.remove(position);
                if (photos.size() == 0) {
                    // Deleting the last photo leaves the screen, and the result then carries an
                    // empty list.
                    onBackClick();
                } else {
                    adapter.setData(photos);
                    // The pager moves to the page before the deleted one. Deleting position 3
                    // moves to 2; deleting position 0 stays at 0.
                    if (position - 1 < 0) {
                        currentIndex = 0;
                    } else {
                        currentIndex = position - 1;
                    }
                    updatePageIndicator();
                }
            }
        }).show();

    }

    private void updatePageIndicator() {

        if (photos != null) {
            totalCount = photos.size();
        }
        titleText.setText(currentIndex + 1 + "/" + totalCount);
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1007:    // 从相册获取图片
                // Only the first grant result is checked before the picker opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPicker();
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing is replaced and the adapter is not refreshed.
        if (data == null) {
            return;
        }
        // The picker returns a list of file paths; only the first one is used, matching
        // setPickPhotoSize(1).
        ArrayList<String> selectedPhotos = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            Photo photo = new Photo();
            photo.path = "file://" + selectedPhotos.get(0);
            photo.midPath = photo.path;
            photo.isChoice = true;
            if (photos != null && editPosition != -1 && editPosition < photos.size()) {
                photos.set(editPosition, photo);
            }
            adapter.setData(photos);
        }
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The list came from getParcelableArrayListExtra, so it is an ArrayList and the cast
        // holds.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", (ArrayList) photos));
        super.onBackPressed();
    }
}

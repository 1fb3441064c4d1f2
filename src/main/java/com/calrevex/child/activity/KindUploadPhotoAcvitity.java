/*
 * Lets the user pick or take a photo, add a description and upload it. Tapping the photo area
 * opens a picker dialog. onActivityResult then stores either the chosen file path (request 1) or
 * the fixed UploadPaths.uploadImagePath (request 2) and shows a preview. Submit needs both a path
 * and a non-empty description before it starts the upload task, which receives this activity and
 * uses photoPath and photoDesc. The title comes from an int extra that holds a string resource id.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.dialog.PhotoUploadDialog;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.UploadPaths;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

public class KindUploadPhotoAcvitity extends BaseActivity {

    private EditText descEdit;

    private ImageView photoImage;

    LoadingDialog progressDialog;

    String photoPath;

    String photoDesc;

    public void initView() {
        descEdit = (EditText) findViewById(R.id.edt_photo_desc);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.lay_upload_photo).setOnClickListener(this);
        photoImage = (ImageView) findViewById(R.id.iv_photo_1);
        // The title defaults to R.string.child_time when the caller passes none.
        int titleResId = getIntent().getIntExtra("title", R.string.child_time);
        titleView.setText(titleResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: 相册选取, 2: 拍照
        if (requestCode == 1 && resultCode == RESULT_OK) {
            photoPath = NetworkUtil.getPathFromUri(this, data.getData());
            ImageOptions.imageLoader.displayImage("file:///" + photoPath, photoImage);
            System.gc();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera branch reads nothing from the result intent. The capture is expected at
            // the shared upload path.
            photoPath = UploadPaths.uploadImagePath;
            ImageOptions.imageLoader.displayImage("file:///" + photoPath, photoImage);
            System.gc();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_submit:
            photoDesc = descEdit.getText().toString();
            // photoPath stays null until one of the two result branches succeeds, so a cancelled
            // pick keeps submit blocked. The description is not trimmed, so a single space passes
            // the length check.
            if (photoPath == null) {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.opt_photo), Toast.LENGTH_SHORT).show();
                return;
            } else if (photoDesc.length() <= 0) {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.out_photo_desc), Toast.LENGTH_SHORT).show();
                return;
            }
            new PhotoUploadTask(this, true).execute(new String[0]);
            break;
        case R.id.lay_upload_photo:
            new PhotoUploadDialog(this, R.layout.dialog_photo_upload).show();
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.grow_files_upload_photo);
        initView();
    }
}

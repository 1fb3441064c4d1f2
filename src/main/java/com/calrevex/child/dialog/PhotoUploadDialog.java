package com.calrevex.child.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.UploadPaths;

import java.io.File;

import yuerhelper.com.R;

/**
 * 选择头像来源的对话框：相册或拍照。The activity gets the result in onActivityResult: request 1
 * carries the picked image's Uri, request 2 means the photo was written to
 * UploadPaths.uploadImagePath.
 */
public class PhotoUploadDialog extends Dialog implements View.OnClickListener {

	private Activity activity;

	/**
	 * @param activity
	 * @param layoutRes
	 *            layout holding the btn_pick_photo, btn_take_photo and btn_cancel buttons
	 */
	public PhotoUploadDialog(Activity activity, int layoutRes) {
		super(activity, R.style.warn_window_dialog);
		this.activity = activity;
		View layout = LayoutInflater.from(activity).inflate(layoutRes, null);
		setContentView(layout);
		layout.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		layout.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog for every button, including cancel, which has no case
		// below.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			// Request codes 1 (gallery) and 2 (camera) must match what the activity checks in
			// onActivityResult.
			startForResult(pick, 1);
			break;
		case R.id.btn_take_photo:
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the photo to this file, and the result Intent
			// may carry no data, so the activity reads the file path.
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UploadPaths.uploadImagePath)));
			startForResult(capture, 2);
			break;
		}
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			// Starting fails when no app handles the Intent; a toast is shown instead of crashing.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// No gallery or camera app on the device.
			ToastUtil.show(activity, R.string.err_open_photo_from_sd);
		}
	}
}

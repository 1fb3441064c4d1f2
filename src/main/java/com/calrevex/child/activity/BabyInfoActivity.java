/*
 * Shows the baby's name, school, class, avatar and birthday from UserSession, and lets a
 * first-guardian account edit the avatar and birthday. A new avatar is chosen through
 * PhotoUploadDialog. The picked or captured image comes back in onActivityResult, is decoded to a
 * Bitmap, Base64-encoded and sent by UpdateUserInfoTask with "2" as its first argument. A birthday
 * change goes through DatePickerDialog and BabyBirthdayListener. The needsResult flag makes goBack
 * and onKeyDown report result code 10010 to the caller when it is true.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.PhotoUploadDialog;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.image.ImageUtils;
import com.calrevex.child.util.FileUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.UploadPaths;
import com.calrevex.child.widget.DatePickerDialog;

import yuerhelper.com.R;

/**
 * 宝宝信息
 */
public class BabyInfoActivity extends BaseActivity {
	private ImageView headerImage, birthMoreIcon;
	private TextView schoolText, babyNameText, classNameText, relationText;
	private ViewGroup uploadHeaderLayout,relationLayout;

	/**
	 * Package-visible flag. While it is true, leaving through goBack, or any key press, sets
	 * result code 10010.
	 */
	boolean needsResult = false;

	/**
	 * The avatar is loaded only when headUrl is non-empty; otherwise headerImage keeps its layout
	 * image. The birthday text is set in both cases.
	 */
	final void loadHeaderImage() {
		if (!TextUtils.isEmpty(UserSession.headUrl)) {
			String url = UserSession.headUrl;
			ImageOptions.imageLoader.displayImage(url, headerImage, ImageOptions.stubOptions, ImageOptions.loadingListener);
			
		} 
		
			relationText.setText(UserSession.birthday);
		
	}

	@Override
	protected void goBack() {
		if (needsResult) {
			setResult(10010);
		}
		finish();
	}

	@Override
	protected void onMenuClick() {
		startActivity(new Intent(this, ManageContactsActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		// Request code 1 is the album: the returned content Uri is turned into a file path. A null
		// Intent or Uri leaves path null, so nothing is uploaded.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {// 相册
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					path = FileUtil.getPathFromUri(this, uri);
				}
			}
			System.gc();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {// 相机
			path = UploadPaths.uploadImagePath;
			System.gc();
		}

		// Any other request code, or a cancelled result, leaves path null and skips the upload.
		// Otherwise the whole image is decoded and Base64-encoded here on the calling thread
		// before the task starts.
		if (path != null) {
			Bitmap bitmap = ImageUtils.loadBitmap(path);
			String encodeStr = ImageUtils.bitmapToBase64(bitmap);
			new UpdateUserInfoTask(this, true).execute("2", encodeStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_me_header:
		case R.id.lay_uploadHeader:
			// Only userType 2 may change the avatar; any other type gets a toast instead of the
			// dialog.
			if (UserSession.userType == 2) {
				new PhotoUploadDialog(this, R.layout.dialog_photo_upload).show();
			} else {
				ToastUtil.show(this, R.string.wait_for_answer_to_update);
			}
			break;
		case R.id.layout_both:
			if (UserSession.userType == 2) {
				// The picker starts at the current UserSession.birthday and hands the chosen date
				// to BabyBirthdayListener.
				new DatePickerDialog(this, new BabyBirthdayListener(this), UserSession.birthday).show();
			} else {
				ToastUtil.show(this, R.string.wait_for_answer_to_update);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_me_info);
		titleView.setText(R.string.baby_information);

		headerImage = (ImageView) findViewById(R.id.img_me_header);
		birthMoreIcon = (ImageView) findViewById(R.id.iv_birth_more);
		schoolText = (TextView) findViewById(R.id.tv_school);
		babyNameText = (TextView) findViewById(R.id.tv_baby_name);
		classNameText = (TextView) findViewById(R.id.tv_class_name);
		relationText = (TextView) findViewById(R.id.tv_both);
		
		uploadHeaderLayout = (ViewGroup) findViewById(R.id.lay_uploadHeader);
		relationLayout = (ViewGroup) findViewById(R.id.layout_both);

		babyNameText.setText(UserSession.kidName);
		schoolText.setText(UserSession.educationName);
		classNameText.setText(UserSession.className);

		// 只有可修改资料的账号才显示编辑入口
		if (UserSession.isFirstGuardian) {
			// Only first guardians get click listeners on the avatar, upload row and birthday row,
			// plus the menu. For other accounts, onClick's edit cases and onMenuClick are never
			// reached.
			uploadHeaderLayout.setVisibility(View.VISIBLE);
			birthMoreIcon.setVisibility(View.VISIBLE);
			headerImage.setOnClickListener(this);
			uploadHeaderLayout.setOnClickListener(this);
			relationLayout.setOnClickListener(this);
			setMenuVisible(true);
			// Tapping the menu runs onMenuClick, which opens ManageContactsActivity.
			menuView.setText(R.string.manage_contacts);
		} else {
			uploadHeaderLayout.setVisibility(View.GONE);
			birthMoreIcon.setVisibility(View.GONE);
		}

		// Called after every view is found, because loadHeaderImage writes to relationText.
		loadHeaderImage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only Back, so any key press records 10010 while needsResult is
		// true; super still handles the key.
		if (needsResult) {
			setResult(10010);
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Album menu with two entries, school time and child growth, each opening its own activity with
 * the current student id. The header images for both come from intent extras and load only when
 * present.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

public class MyAlbumActivity extends BaseActivity {
	private String headPicUrl1;
	private String headPicUrl2;

	private ImageView schoolTimeImage;
	private ImageView childTimeImage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_myalbum_lay_school_time:
			//校园时光
			Intent sTIntent = new Intent(this, KindSchoolTimeActivity.class);
			sTIntent.putExtra("studentId", UserSession.studentId);
			startActivity(sTIntent);
			break;
		case R.id.a_myalbum_lay_kind_time:
			//宝贝成长
			Intent cIntent = new Intent(this, KindChildTimeActivity.class);
			cIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			cIntent.putExtra("studentId", UserSession.studentId);
			startActivity(cIntent);
			break;
		default:
            // Any other click falls back to the base class handling.
            super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_my_album);
		titleView.setText(R.string.my_album);

        schoolTimeImage = (ImageView) findViewById(R.id.a_myalbum_iv_school_time);
        childTimeImage = (ImageView) findViewById(R.id.a_myalbum_iv_child_time);
        findViewById(R.id.a_myalbum_lay_school_time).setOnClickListener(this);
        findViewById(R.id.a_myalbum_lay_kind_time).setOnClickListener(this);

		Intent intent = getIntent();
		headPicUrl1 = intent.getStringExtra("head_pic1");
		headPicUrl2 = intent.getStringExtra("head_pic2");			//宝贝成长头部图片

		// An empty or missing extra leaves that image view as the layout defines it.
		if (!TextUtils.isEmpty(headPicUrl1)) {
            ImageOptions.imageLoader.displayImage(headPicUrl1, schoolTimeImage, ImageOptions.stubOptions,
                    ImageOptions.loadingListener);
		}
		if (!TextUtils.isEmpty(headPicUrl2)) {
            ImageOptions.imageLoader.displayImage(headPicUrl2, childTimeImage, ImageOptions.stubOptions,
                    ImageOptions.loadingListener);
		}
	}
}

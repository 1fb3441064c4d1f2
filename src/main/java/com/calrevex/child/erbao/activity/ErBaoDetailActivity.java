/*
 * Shows one knowledge item. onCreate reads the "type" and "Id" extras, sets the screen title and
 * binds the views, then loadDetail posts a request keyed by that id. showContent draws the content
 * field, so it can only run after content has been set. The video block opens a list screen and
 * passes its result code 10003 back to this screen's caller.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ErBaoDetailActivity extends BaseActivity {
	/**
	 * Stays null until something outside this class sets it; onCreate only loads while it is null.
	 */
	ErbaoContent content;
	private TextView contentTitleView, videoCountView;
	private String contentId;
	private int type;
	private String[] typeNames;
	private ViewGroup videoGroup, contentGroup;
	private BaseCallback loadCallback;
	private RequestParams params;

	/**
	 * The callback and params are built once and reused, so later calls resend the knowledgeId
	 * captured on the first call.
	 */
	private void loadDetail() {
		if (loadCallback == null) {
			loadCallback = new ErBaoDetailLoader(this, this);
		}
		if (params == null) {
			params = new RequestParams();
			params.put("knowledgeId", contentId);

		}

		params.logParams();
		new NetworkTask(this, true).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getKnowledgeByKnowledgeId", params, loadCallback);
	}

	/**
	 * Each call appends new child views and never clears contentGroup, so a second call shows the
	 * content twice.
	 */
	final void showContent() {
		if (content.videoNum == 0) {
			videoGroup.setVisibility(View.GONE);
		} else {
			videoGroup.setVisibility(View.VISIBLE);
			videoCountView.setText(String.valueOf(content.videoNum));
			View v = findViewById(R.id.a_erbao_content_video);
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
			if (hyperspaceJumpAnimation != null) {
				v.startAnimation(hyperspaceJumpAnimation);
			}
		}
		contentTitleView.setText(content.title);
		ArrayList<String> contents = content.contents;
		if (contents != null) {
			// This one LayoutParams object, with 10-pixel margins, is shared by every child that
			// is added.
			LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			p.setMargins(10, 10, 10, 10);
			for (int i = 0; i < contents.size(); i++) {
				String text = contents.get(i);
				// The match is case-sensitive: "a.jpg" becomes a centered image, while "a.JPG" is
				// shown as text.
				if (text.endsWith(".jpg")) {
					ImageView img = new ImageView(this);
					img.setScaleType(ScaleType.FIT_CENTER);
					ImageOptions.imageLoader.displayImage(text, img, ImageOptions.stubOptions,
							ImageOptions.loadingListener);
					p.gravity = Gravity.CENTER_HORIZONTAL;

					img.setLayoutParams(p);
					contentGroup.addView(img);
				} else {
					p.gravity = Gravity.LEFT;
					TextView tv = new TextView(this);
					tv.setLayoutParams(p);
					tv.setText(text);
					tv.setTextAppearance(this, R.style.DefaultTextView);

					contentGroup.addView(tv);
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10003 is passed on; any other result is dropped.
		if (resultCode == 10003) {
			setResult(10003);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_erbao_content_vg_video:
			// The video list gets the same id under "erbaoId"; its result comes back to
			// onActivityResult.
			Intent intent = new Intent(this, ErBaoVideoListActivity.class);
			intent.putExtra("erbaoId", contentId);
			startActivityForResult(intent, 0);

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_erbao_content);
		Intent intent = getIntent();
		// Defaults to 1; any type above 2 maps to typeNames[type - 1], so type 3 uses index 2.
		type = intent.getIntExtra("type", 1);
		contentId = intent.getStringExtra("Id");

		typeNames = getResources().getStringArray(R.array.type_arrs);
		// types 1 and 2 swap places in type_arrs
		if (type == 1) {
			titleView.setText(typeNames[1]);
		} else if (type == 2) {
			titleView.setText(typeNames[0]);
		} else {
			titleView.setText(typeNames[type - 1]);
		}
		contentTitleView = (TextView) findViewById(R.id.a_erbao_content_tv_title);
		videoCountView = (TextView) findViewById(R.id.a_erbao_content_tv_num);
		videoGroup = (ViewGroup) findViewById(R.id.a_erbao_content_vg_video);
		contentGroup = (ViewGroup) findViewById(R.id.a_erbao_content_vg_content);

		// Taps go to onClick, which hands any other view id to the base class.
		videoGroup.setOnClickListener(this);

		if (content == null) {
			loadDetail();
		}
	}

}

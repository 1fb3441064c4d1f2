/*
 * Shows one doctor's profile. onCreate reads a doctor id from the launching intent and wires the
 * views. When no doctor object is held yet, it posts a getExpertInfoByInfoId request whose
 * callback is built with this activity. showDoctor then fills the photo, name, department/rank,
 * hospital and experience views from the doctor field, which must be non-null when it runs.
 * Tapping the name opens the video list for the same doctor, and a 10003 result from there is
 * passed back to this screen's caller.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.erbao.bean.ErbaoDoctor;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

public class ErBaoDoctorInfoActivity extends BaseActivity {
	private TextView nameView, roomView, hospitalView, experienceView;
	private ImageView photoView;
	ErbaoDoctor doctor;
	private BaseCallback loadCallback;
	private RequestParams params;
	private String docId;

	/**
	 * The callback and params are built once and reused, so every later call sends the "expertId"
	 * that docId held at the first call.
	 */
	private void loadDoctor() {
		if (loadCallback == null) {
			loadCallback = new ErBaoDoctorInfoLoader(this, this);
		}
		if (params == null) {
			params = new RequestParams();
			params.put("expertId", docId);

		}

		new NetworkTask(this, false).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getExpertInfoByInfoId", params, loadCallback);
	}

	final void showDoctor() {
		// The photo loads only when headUrl is non-empty; otherwise the image view keeps what the
		// layout gave it.
		if (!TextUtils.isEmpty(doctor.headUrl)) {
			ImageOptions.imageLoader.displayImage(doctor.headUrl, photoView, ImageOptions.stubOptions,
					ImageOptions.loadingListener);
		}

		nameView.setText(doctor.realName);
		// With subject "A" and rank "B" the line reads "A/B"; with an empty subject it shows just
		// "B".
		if (TextUtils.isEmpty(doctor.subject)) {
			roomView.setText(doctor.rank);
		} else {
			roomView.setText(doctor.subject + "/" + doctor.rank);
		}
		hospitalView.setText(doctor.hospital);
		// An empty experience text shows the no_desc string instead of a blank view.
		if (TextUtils.isEmpty(doctor.experience)) {
			experienceView.setText(R.string.no_desc);
		} else {
			experienceView.setText(doctor.experience);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 10003 is forwarded; any other result code leaves this activity's own result
		// untouched.
		if (resultCode == 10003) {
			setResult(10003);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_erbao_doctor_tv_name:
			Intent intent = new Intent(this, ErBaoVideoListActivity.class);
			intent.putExtra("docId", docId);
			// docId has already been defaulted to "0" in onCreate, so the video list always gets a
			// non-empty expert id from here.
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
		setView(R.layout.a_erbao_doctor_info);
		titleView.setText(R.string.erbao_doctor_introduce);
		Intent intent = getIntent();

		docId = intent.getStringExtra("docId");
		// A missing or empty extra becomes "0", so the request never carries a null id.
		if (TextUtils.isEmpty(docId)) {
			docId = "0";
		}

		photoView = (ImageView) findViewById(R.id.a_erbao_doctor_iv_photo);
		roomView = (TextView) findViewById(R.id.a_erbao_doctor_tv_room);
		hospitalView = (TextView) findViewById(R.id.a_erbao_doctor_tv_hospital);
		nameView = (TextView) findViewById(R.id.a_erbao_doctor_tv_name);
		experienceView = (TextView) findViewById(R.id.a_erbao_doctor_tv_experience);
		nameView.setOnClickListener(this);
		// showDoctor needs a non-null doctor, so the network load runs whenever none is held.
		if (doctor == null) {
			loadDoctor();
		} else {
			showDoctor();
		}
	}

}

/*
 * Lets the parent edit their own profile and save it to the server. onCreate binds the views, and
 * fillViews copies the UserSession profile into both the form and the post-data fields. Clicks
 * open the photo dialog, the education popup, the date picker and the region picker, and
 * onActivityResult turns a chosen photo into base64Image. onMenuClick reads the text fields,
 * validates them and calls submitInfo, which posts every field to the "UpdateParentInfo" service.
 * saveToGlobals does the reverse of fillViews and copies the post fields back into UserSession.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrevex.child.adapter.SimpleStringAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.ListPopup;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.PhotoUploadDialog;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.image.ImageUtils;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.FileUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.UploadPaths;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.CityPickerDialog;
import com.calrevex.child.widget.DatePickerDialog;

import yuerhelper.com.R;

public class MyInfoEditActivity extends BaseActivity {

	private ImageView headerImage;
	private EditText nameEdit, jobEdit, companyEdit;
	EditText addressEdit;
	TextView addressView, birthView;
	TextView educationView;
	/**
	 * Path of the last gallery or camera photo. Once set it is kept, and each later
	 * onActivityResult re-encodes the image from it.
	 */
	private String photoPath;
	private SimpleStringAdapter educationAdapter;
	private String education;
	/**
	 * Created on the first save and reused after that, so each later save overwrites the same keys
	 * in one params object.
	 */
	private BaseCallback requestCallback;
	private RequestParams requestParams;

	// post data field
	private String base64Image, nickname, job, address, company;
	String birthday, provinceId, province, cityId, city, areaId, area;

	private void submitInfo() {
		if (requestCallback == null) {
			requestCallback = new MyInfoUpdateLoader(this, this);
		}
		if (requestParams == null) {
			requestParams = new RequestParams();
			// UserId is put only when the params are first created; every other key is rewritten
			// on each call with the current field values.
			requestParams.put("UserId", UserSession.userId);
		}
		requestParams.put("Base64Image", base64Image);
		requestParams.put("NickName", nickname);
		requestParams.put("Birthday", birthday);
		requestParams.put("ProfessionalDegree", education);
		requestParams.put("Job", job);
		requestParams.put("Company", company);
		requestParams.put("ProvinceID", provinceId);
		requestParams.put("Province", province);
		requestParams.put("CityID", cityId);
		requestParams.put("City", city);
		requestParams.put("AreaID", areaId);
		requestParams.put("Area", area);
		requestParams.put("Address", address);
		// UserName is always sent as an empty string.
		requestParams.put("UserName", "");

		requestParams.logParams();

		new NetworkTask(this, true).postToService("UpdateParentInfo",
				requestParams, requestCallback);
	}

	@Override
	protected void onMenuClick() {
		// The name is trimmed and required. An empty or all-blank name shows error_name and stops
		// before any request is made.
		nickname = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			ToastUtil.show(this, R.string.error_name);
			return;
		}
		address = addressEdit.getText().toString().trim();
		// A street address needs at least one of province, city or area. For example, "12 Main St"
		// with all three empty is rejected with error_address. An empty address skips this check.
		if (!TextUtils.isEmpty(address)) {
			if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
					&& TextUtils.isEmpty(area)) {
				ToastUtil.show(this, R.string.error_address);
				return;
			}
		}
		// Unlike the name and the address, job and company are sent untrimmed.
		job = jobEdit.getText().toString();
		company = companyEdit.getText().toString();
		// Education is read back from the view's text, which fillViews or the popup selection set.
		education = educationView.getText().toString();

		submitInfo();
	}

	private void fillViews() {
		nickname = UserSession.nickname;
		nameEdit.setText(nickname);

		// With no stored birthday, the field starts at today's date, so the date picker opened
		// from birthView always gets a starting value.
		if (TextUtils.isEmpty(UserSession.parentBirthday))
			birthday = DateUtil.getToday();
		else
			birthday = UserSession.parentBirthday;
		birthView.setText(birthday);

		job = UserSession.job;
		jobEdit.setText(job);
		education = UserSession.education;
		educationView.setText(education);

		company = UserSession.company;
		companyEdit.setText(company);

		province = UserSession.province;
		area = UserSession.area;
		city = UserSession.city;
		provinceId = UserSession.provinceId;
		cityId = UserSession.cityId;
		areaId = UserSession.areaId;
		address = UserSession.address;
		addressEdit.setText(address);

		// With no region at all, the label shows the "chose" prompt and the street field is
		// hidden; INVISIBLE keeps its layout space. Otherwise the three names are joined without
		// separators, e.g. "A"+"B"+"C" gives "ABC".
		if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
				&& TextUtils.isEmpty(area)) {
			addressView.setText(R.string.chose);
			addressEdit.setVisibility(View.INVISIBLE);
		} else {
			addressView.setText(province + city + area);
			addressEdit.setVisibility(View.VISIBLE);
		}

		ImageOptions.imageLoader.displayImage(UserSession.headUrl, headerImage,
				ImageOptions.stubOptions);
	}

	private void showEducationPopup() {
		// The adapter is built once from the education_background array and reused, but a new
		// ListPopup is created on each click.
		if (educationAdapter == null)
			educationAdapter = new SimpleStringAdapter(
					this,
					getResources().getStringArray(R.array.education_background));
		PopupWindow popup = new ListPopup(this, educationAdapter,
				new ItemSelectListener(this), true);
		// The popup width is matched to educationView and the popup is anchored under it.
		popup.setWidth(educationView.getWidth());
		popup.showAsDropDown(educationView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_my_info_edit);

		titleView.setText(R.string.edit_info);
		// The "save" menu item is what triggers onMenuClick.
		menuView.setText(R.string.save);
		setMenuVisible(true);

		headerImage = (ImageView) findViewById(R.id.a_my_info_edit_iv_header);

		nameEdit = (EditText) findViewById(R.id.a_my_info_edit_edt_username);
		birthView = (TextView) findViewById(R.id.a_my_info_edit_tv_birth);
		jobEdit = (EditText) findViewById(R.id.a_my_info_edit_edt_post);
		addressEdit = (EditText) findViewById(R.id.a_my_info_edit_edt_address);
		companyEdit = (EditText) findViewById(R.id.a_my_info_edit_edt_company);

		addressView = (TextView) findViewById(R.id.a_my_info_edit_tv_address);

		educationView = (TextView) findViewById(R.id.a_my_info_edit_tv_education);

		// The upload row and the header image share one case in onClick, and both open the photo
		// dialog.
		findViewById(R.id.a_my_info_edit_lay_uploadHeader).setOnClickListener(
				this);
		educationView.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		birthView.setOnClickListener(this);
		addressView.setOnClickListener(this);

		// This must run after every findViewById above, because it writes into those views.
		fillViews();
	}

	/**
	 * Writes the post fields into UserSession; base64Image and the photo are not copied.
	 */
	final void saveToGlobals() {
		UserSession.nickname = nickname;
		UserSession.parentBirthday = birthday;
		UserSession.education = education;
		UserSession.job = job;
		UserSession.company = company;
		UserSession.provinceId = provinceId;
		UserSession.province = province;
		UserSession.cityId = cityId;
		UserSession.city = city;
		UserSession.areaId = areaId;
		UserSession.area = area;
		UserSession.address = address;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 1 picks from the gallery, request 2 takes a photo
		if (requestCode == 1 && resultCode == RESULT_OK) {

			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// The returned Uri is resolved to a path with FileUtil. A missing intent or
					// Uri leaves photoPath unchanged.
					photoPath = FileUtil.getPath(this, uri);
				}
			}
			System.gc();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The camera result is read from the shared UploadPaths capture path; the result
			// intent is not used.
			photoPath = UploadPaths.uploadImagePath;
			System.gc();
		}

		if (photoPath != null) {
			base64Image = ImageUtils.bitmapToBase64(ImageUtils.loadBitmap(photoPath));
			ImageOptions.imageLoader.displayImage("file:///" + photoPath,
					headerImage, ImageOptions.stubOptions);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.a_my_info_edit_iv_header:
		case R.id.a_my_info_edit_lay_uploadHeader:
			PhotoUploadDialog dialog = new PhotoUploadDialog(this,
					R.layout.dialog_photo_upload);
			dialog.show();
			break;

		case R.id.a_my_info_edit_tv_education:
			showEducationPopup();
			break;

		case R.id.a_my_info_edit_tv_birth:
			// The picker is seeded with the current birthday string.
			new DatePickerDialog(this, new BabyBirthdayPickListener(this),
					birthday).show();
			break;

		case R.id.a_my_info_edit_tv_address:
			new CityPickerDialog(this, new ChooseItemsListener(this)).show();
			break;
		// Any other id goes to BaseActivity's click handling, for example its title-bar views.
		default:
			super.onClick(v);
			break;
		}
	}

}

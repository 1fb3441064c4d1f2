/*
 * A form for applying to bind a parent account to a child. It collects parent name, identity,
 * child name, birthday, city, school and class. The pickers depend on each other in order: the
 * city comes from SelectCityActivity, the school popup is keyed by that city's district id, and
 * the class popup is keyed by the school id. Picking a new city clears school and class.
 * submitForm reads and checks the fields, then commitBind posts them to "BindUserStudent" with a
 * BindApplyLoader callback. Launch flags of 1 make the flow skippable, and any extras switch the
 * page into editing a student.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrevex.child.adapter.SimpleStringAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.ListPopup;
import com.calrevex.child.bean.City;
import com.calrevex.child.bean.StudentInfoOfBind;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.AreaSchoolPopup;
import com.calrevex.child.dialog.ClassPopupWindow;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.DatePickerDialog;

import yuerhelper.com.R;

/**
 * 绑定申请信息页面 完善绑定信息
 * 
 * 
 */
public class KindBindApplyActivity extends BaseActivity {
	/** 学校标签 **/
	TextView  schoolLeftView;
	private TextView tipsView;
	private EditText parentNameView;
	EditText kidNameView;
	EditText identityView;
	TextView birthView, cityView, schoolView, classView;
	/** 是否是首次绑定（启动用） **/
	private boolean isNewBind;
	/** 绑定类型 **/
	int bindStatus;

	/** 可绑定身份集合 身份选择适配器 **/
	private BaseAdapter identityAdapter;
	/** 请求任务 目前为绑定申请 **/
	private BaseCallback bindCallback;
	/** 请求参数 目前为绑定申请 **/
	private RequestParams bindParams;

	/** 家长身份选择 **/
	private RadioGroup identityGroup;
	/** 是否是小初标识 **/
	boolean isPrimary;
	/** 学生id **/
	String studentId;
	/** 学校id **/
	String schoolId;
	/** 班级id **/
	String classId;
	/** 家长真实姓名 **/
	private String parentName, identity;
	/** 孩子昵称 **/
	private String kidName;
	/** 孩子生日 **/
	private String birthday;
	/** 城市 **/
	City city;
	private String cityName;
	/** 学校名称 **/
	private String schoolName;
	/** 班级名称 **/
	private String className;
	/** 是否结束绑定流程 结束后跳转主页面 **/
	boolean bindDone;

	/**
	 * 保存绑定孩子信息
	 * 
	 * @param status
	 *            状态
	 * @param isPrimary
	 *            是否开放
	 * @param shortName
	 *            学校简称
	 * @param headUrl
	 *            孩子头像地址
	 * @param Age
	 *            年龄
	 * @param Height
	 *            身高
	 * @param Weight
	 *            体重
	 */
	final void saveStudentInfo(int status, boolean isPrimary, String shortName,
			String headUrl, String Age, String Height, String Weight) {
		// Combines the fields captured by submitForm with the server-supplied values passed in;
		// stuType is set to 2 here.
		StudentInfoOfBind bean = new StudentInfoOfBind();
		bean.stuId = studentId;
		bean.stuName = kidName;
		bean.classId = classId;
		bean.className = className;
		bean.status = status;
		bean.schoolId = schoolId;
		bean.schoolName = schoolName;
		bean.birthday = birthday;
		bean.stuType = 2;
		bean.headUrl = headUrl;
		bean.IsOpen = isPrimary;
		bean.SchoolAbbrevi = shortName;

		bean.identity = identity;
		bean.Age = Age;
		bean.Height = Height;
		bean.Weight = Weight;

		UserSession.saveBindStudent(bean);
	}

	private void bindViews() {

		parentNameView = (EditText) findViewById(R.id.edt_parent_name);
		identityView = (EditText) findViewById(R.id.edt_identity);
		kidNameView = (EditText) findViewById(R.id.edt_kid_name);
		identityView.setOnClickListener(this);
		// Touch focus is turned off, so tapping the field opens the identity picker instead of the
		// keyboard.
		identityView.setFocusableInTouchMode(false);
		birthView = (TextView) findViewById(R.id.tv_kid_birth);
		cityView = (TextView) findViewById(R.id.tv_city);
		schoolView = (TextView) findViewById(R.id.tv_school);
		schoolLeftView = (TextView) findViewById(R.id.tv_school_left);
		classView = (TextView) findViewById(R.id.tv_class);
		tipsView = (TextView) findViewById(R.id.tv_tips);

		schoolView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		birthView.setOnClickListener(this);
		classView.setOnClickListener(this);

		identityGroup = (RadioGroup) findViewById(R.id.radiogp_identity);

		// The radio group stays hidden; identity is read from identityView's text instead.
		identityGroup.setVisibility(View.GONE);
		identityGroup
				.setOnCheckedChangeListener(new RegisterTypeChangeListener(this));
		Button doneBtn = (Button) findViewById(R.id.btn_sure);

		doneBtn.setOnClickListener(this);

		Intent intent = getIntent();

		// The whole flag set is compared with 1, so 1 combined with any other flag counts as a
		// new, non-skippable bind.
		if (intent.getFlags() == 1) {// 当前可跳过
			isNewBind = false;
			setMenuVisible(true);
			menuView.setText(R.string.skip);
			menuView.setBackgroundResource(R.drawable.app_kind_menu_selector);
		} else {
			isNewBind = true;
		}
		// Any extras at all switch the page to edit mode. bindStatus defaults to 0, and the
		// student is loaded only when "stuId" is non-empty.
		if (intent.getExtras() != null) {// 不为空表示传过来一些信息 编辑该信息
			tipsView.setText(R.string.sure_tips);
			tipsView.append("\n\n");
			tipsView.append(getString(R.string.bind_tips));
			doneBtn.setText(R.string.btn_confirm);

			studentId = intent.getStringExtra("stuId");
			bindStatus = intent.getIntExtra("bindStatus", 0);
			if (!TextUtils.isEmpty(studentId)) {// 有学生id时加载学生信息

				new LoadStudentInfoTask(this).execute();
			}
		}
	}

	/** 显示 可选绑定者身份 **/
	private void showIdentityPicker() {
		if (identityAdapter == null) {
			// The adapter is built once from the identity string array and reused by every popup.
			identityAdapter = new SimpleStringAdapter(this, this
					.getResources().getStringArray(R.array.identity));
		}
		final PopupWindow window = new ListPopup(this, identityAdapter,
				new AutoCompleteItemClickListener(this), true);
		// Each popup is sized to its anchor field's width and drops down below it.
		window.setWidth(identityView.getWidth());
		window.showAsDropDown(identityView);
	}

	/** 显示 可选生日日期选择器 **/
	private void showBirthPicker() {
		new DatePickerDialog(this, new BirthdayPickedListener(this), "")
				.show();
	}

	/** 申请、提交绑定 **/
	private void commitBind() {
		if (bindCallback == null) {
			bindCallback = new BindApplyLoader(this, this);
		}
		if (bindParams == null) {
			// Login id and phone are set only when the params are created. Every other field is
			// put again on each submission.
			bindParams = new RequestParams();
			bindParams.put("UserLoginId", UserSession.userId);

			bindParams.put("Telphone", UserSession.telephone);
		}
		// A missing student id is sent as "0", and the field keeps "0" afterwards.
		if (TextUtils.isEmpty(studentId)) {
			studentId = "0";
		}
		bindParams.put("ParentsName", parentName);
		bindParams.put("StudentId", studentId);
		bindParams.put("Identity", identity);
		bindParams.put("BabyName", kidName);
		bindParams.put("BabyBirthday", birthday);
		// Province, city and district ids come from the City object set in onActivityResult.
		bindParams.put("ProvinceId", city.shengId);
		bindParams.put("CityId", city.shiId);
		bindParams.put("AreaId", city.quId);
		bindParams.put("SchoolId", schoolId);
		bindParams.put("SchoooName", schoolName);
		bindParams.put("ClassId", classId);
		bindParams.put("ClassName", className);
		bindParams.put("StudentsBoundType", bindStatus);
		bindParams.logParams();
		new NetworkTask(this, true).postToService("BindUserStudent",
				bindParams, bindCallback);
	}

	/** 显示城市列表 **/
	private void openCityPicker() {
		// Request code 1. onActivityResult does not check the code and reads any RESULT_OK data as
		// a city.
		startActivityForResult(new Intent(this, SelectCityActivity.class), 1);
	}

	/** 显示学校列表 **/
	private void showSchoolPicker() {
		String cityNa = cityView.getText().toString().trim();
		// The check looks at the displayed city text, and the popup is then keyed by city.quId.
		if (TextUtils.isEmpty(cityNa)) {// 未选择城市时提示
			ToastUtil.show(this, R.string.please_setting_city);
			return;
		}
		final PopupWindow window = new AreaSchoolPopup(this,
				new ClassItemClickListener(this), isPrimary, city.quId);
		window.setWidth(schoolView.getWidth());
		window.showAsDropDown(schoolView);
	}

	/** 显示班级列表 **/
	private void showClassPicker() {
		// schoolId is reset to "" whenever the city changes, so a school must be picked again
		// before classes can be chosen.
		if (TextUtils.isEmpty(schoolId)) {// 未选择学校时提示
			ToastUtil.show(this, R.string.select_kind);
			return;
		}
		final PopupWindow window = new ClassPopupWindow(this,
				new ClassSelectedListener(this), schoolId);
		window.setWidth(classView.getWidth());
		window.showAsDropDown(classView);
	}

	/** 提交创建表单 **/
	private void submitForm() {
		// All fields are re-read and trimmed on each submit. The checks run in order and only the
		// first failure shows a toast, so empty identity and child name report only identity.
		// Parent name and birthday are not checked.
		parentName = parentNameView.getText().toString().trim();
		identity = identityView.getText().toString().trim();
		kidName = kidNameView.getText().toString().trim();
		birthday = birthView.getText().toString().trim();
		cityName = cityView.getText().toString().trim();
		schoolName = schoolView.getText().toString().trim();
		className = classView.getText().toString().trim();
		if (TextUtils.isEmpty(identity)) {
			ToastUtil.show(this, R.string.please_setting_identity);
		} else if (TextUtils.isEmpty(kidName)) {
			ToastUtil.show(this, R.string.input_kid_name);
		} else if (TextUtils.isEmpty(cityName)) {
			ToastUtil.show(this, R.string.please_setting_city);
		} else if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolId)){
			ToastUtil.show(this, R.string.select_kind);
		} else if (TextUtils.isEmpty(className) || TextUtils.isEmpty(className)){
			ToastUtil.show(this, R.string.select_class);
		} else {
			commitBind();
		}
	}

	@Override
	protected void onMenuClick() {
		// Skipping marks the flow done so that finish moves on to the main page.
		bindDone = true;
		finish();
	}

	@Override
	public void finish() {
		// The main page opens only for a skippable flow marked done. FLAG_ACTIVITY_CLEAR_TOP
		// brings an existing instance forward and closes the screens above it.
		if (!isNewBind && bindDone) {
			Intent i = new Intent(this, NewMainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// On RESULT_OK, data is expected to hold a "City" parcelable.
			city = data.getParcelableExtra("City");
			cityView.setText(city.toString());

			// A new city invalidates the earlier school and class, so their ids and texts are
			// cleared and the hints restored.
			schoolId = "";
			schoolView.setHint(getString(R.string.select_school));
			schoolView.setText("");
			classId = "";
			classView.setHint(getString(R.string.select_class));
			classView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_identity:
			showIdentityPicker();
			break;
		case R.id.tv_kid_birth:
			showBirthPicker();
			break;
		case R.id.tv_city:
			openCityPicker();
			break;
		case R.id.tv_school:
			showSchoolPicker();

			break;
		case R.id.tv_class:
			showClassPicker();

			break;
		case R.id.btn_sure:
			submitForm();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_edit_bind_info);
		titleView.setText(R.string.bind);
		bindViews();
	}
}

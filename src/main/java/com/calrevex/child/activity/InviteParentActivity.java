/*
 * Form for inviting another parent: the user picks a relation from a popup list and enters name,
 * phone, age and work unit. The invite button reads all fields, requires relation, name and phone,
 * and checks the phone with FormValidator. It then posts to the UserInvite service with
 * InviteParentLoader as callback. The request params are created once with the current user and
 * student ids, and each invite puts the form fields into that same object.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.calrevex.child.adapter.SimpleStringAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.ListPopup;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

/**
 * 邀请家长界面
 * 
 */
public class InviteParentActivity extends BaseActivity {

	/** 身份栏 家长姓名栏  手机号栏  工作单位栏 年龄栏*/
	EditText identityEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText ageEdit;
	private EditText workUnitEdit;

	private BaseAdapter identityAdapter;

	/** 请求 */
	private RequestParams inviteParams;
	private BaseCallback inviteCallback;

	/**
	 * Read from the boolean "arg" extra; false when absent.
	 */
	boolean fromIntent;

	
	private String relation;
	private String name;
	private String telephone;
	private String address;
	private int age;

	private void showIdentityPopup() {
		// Options come from the identity string array; the adapter is built once, while a new
		// popup is built each time and sized to the field width.
		if (identityAdapter == null) {
			identityAdapter = new SimpleStringAdapter(this, getResources().getStringArray(R.array.identity));
		}
		ListPopup popup = new ListPopup(this, identityAdapter, new InviteParentItemClickListener(this), true);
		popup.setWidth(identityEdit.getWidth());
		popup.showAsDropDown(identityEdit);
	}

	private void sendInvite() {

		if (inviteCallback == null) {
			inviteCallback = new InviteParentLoader(this, this);
		}

		// User and student ids are put only when the params are first created, so later invites
		// reuse the ids present at that time.
		if (inviteParams == null) {
			inviteParams = new RequestParams();
			
			inviteParams.put("UserId", UserSession.userId);/*用户ID*/
			inviteParams.put("StudentId", UserSession.studentId );/*小孩id*/
			
		}

		inviteParams.put("Relation", relation);/*关系 =身份*/
		inviteParams.put("Name", name);/*被邀请人姓名*/
		inviteParams.put("Telphone",telephone);/*被邀请人电话*/
		inviteParams.put("Age", age);/*年龄*/
		inviteParams.put("Address", address);/*工作单位*/


		inviteParams.logParams();

		NetworkTask task = new NetworkTask(this, true);
		task.postToService( "UserInvite", inviteParams, inviteCallback);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_invite_parent);

		/** 初始化标题栏 */
		titleView.setText(R.string.invite_parent);

		/** 初始化控件 */
		identityEdit = (EditText) findViewById(R.id.a_parent_identity_edt);
		nameEdit = (EditText) findViewById(R.id.a_parent_name_edt);
		phoneEdit = (EditText) findViewById(R.id.a_parent_number_edt);

		ageEdit = (EditText) findViewById(R.id.a_parent_age_edt);
		workUnitEdit = (EditText) findViewById(R.id.a_parent_work_unit_edt);

		findViewById(R.id.a_parent_invite_btn).setOnClickListener(this);
		identityEdit.setOnClickListener(this);
		// Not focusable by touch, so a tap runs the click listener and opens the popup instead of
		// focusing the field for typing.
		identityEdit.setFocusableInTouchMode(false);

		fromIntent = getIntent().getBooleanExtra("arg", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_parent_identity_edt:
			showIdentityPopup();
			break;
		case R.id.a_parent_invite_btn:

			relation = identityEdit.getText().toString();
			name = nameEdit.getText().toString();
			telephone = phoneEdit.getText().toString();
			address = workUnitEdit.getText().toString();
			try {				
				// Age is optional: empty or non-numeric text such as "abc" is sent as 0.
				age = Integer.parseInt(ageEdit.getText().toString());
			} catch (Exception e2) {
				age=0;
				
			}


			// Breaking here leaves the switch, so no request is sent until all three required
			// fields are filled.
			if (TextUtils.isEmpty(relation) || TextUtils.isEmpty(name) || TextUtils.isEmpty(telephone)) {
				ToastUtil.showToast(this, R.string.red_star_tips_show);
				break;
			}

			//检查电话格式
			if (FormValidator.isValidPhone(this, telephone)) {

				// Sent only when FormValidator accepts the phone number.
				sendInvite();
			}

			break;
		default:
			super.onClick(v);
			break;
		}
	}

}

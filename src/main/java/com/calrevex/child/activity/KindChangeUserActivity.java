/*
 * Lets the user switch between bound accounts. onCreate reads "arg_type", wires the list item
 * listener and posts "GetUsersBound", whose reply goes to ChangeUserListLoader. switchUser posts
 * "UserSwitching" with the current userConcernsId, so that field must be set before the call, and
 * ChangeUserResultLoader handles the reply. Callbacks and params are created on first use and
 * reused.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.adapter.ChangeUserAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.UsersBoundReturns;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import java.util.List;

import yuerhelper.com.R;

/**
 * 切换用户页面
 * 
 */
public class KindChangeUserActivity extends BaseActivity {
	private BaseCallback loadCallback;
	private RequestParams loadParams;
	private BaseCallback switchCallback;
	private RequestParams switchParams;

	List<UsersBoundReturns> usersList;
	ChangeUserAdapter usersAdapter;
	/** 切换到的userConcernsId **/
	String userConcernsId;
	/** 选择项索引 **/
	int selectedIndex = -1;
	/** 条目按钮的点击事件 **/
	View.OnClickListener itemClickListener = new ChangeUserTagClickListener(
			this);
	/** 启动参数 arg_type **/
	boolean isLoginType;
	/** 列表显示 **/
	ListView listView;

	/** 加载用户列表 **/
	private void loadUsers() {
		if (loadCallback == null) {
			loadCallback = new ChangeUserListLoader(this, this);
		}
		if (loadParams == null) {
			loadParams = new RequestParams();
			// UsersId is fixed when the params are first built.
			loadParams.put("UsersId", UserSession.userId);
		}
		new NetworkTask(this, true).postToService("GetUsersBound", loadParams,
				loadCallback);
	}

	/** 切换用户 **/
	final void switchUser() {
		if (switchCallback == null) {
			switchCallback = new ChangeUserResultLoader(this, this);
		}
		if (switchParams == null) {
			switchParams = new RequestParams();
			switchParams.put("UsersId", UserSession.userId);
		}
		// Put again on every call, so each switch sends the latest selection.
		switchParams.put("UsersConcernsId", userConcernsId);
		switchParams.logParams();
		new NetworkTask(this, true).postToService("UserSwitching",
				switchParams, switchCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 10010 means the avatar changed. The selected row takes UserSession.headUrl, the
		// list redraws, and 10010 is passed on to this screen's caller. If selectedIndex is still
		// -1, nothing changes.
		if (resultCode == 10010) {
			if (selectedIndex != -1) {
				UsersBoundReturns bean = usersList.get(selectedIndex);
				bean.studentAvatar = UserSession.headUrl;
				usersList.set(selectedIndex, bean);
				usersAdapter.notifyDataSetChanged();
				setResult(10010);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_change_user);
		titleView.setText(R.string.change_user);
		// Defaults to false when the extra is absent.
		isLoginType = getIntent().getBooleanExtra("arg_type", false);
		listView = (ListView) findViewById(R.id.lv_window);
		listView.setOnItemClickListener(new ChangeUserItemClickListener(this));
		loadUsers();
	}
}

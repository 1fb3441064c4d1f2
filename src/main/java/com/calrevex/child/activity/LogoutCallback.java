/*
 * Performs logout once the user confirms the logout dialog. In order, it reports module usage,
 * replaces the push alias with an empty one, deletes the saved password, opens the login page and
 * finishes the hosting activity.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.http.ModuleStatistics;
import com.calrevex.child.data.UserSession;

/**
 * 退出登录回调
 */
class LogoutCallback implements ConfirmCallback {
	
	final SettingsFragment fragment;

	/**
	 * 创建实例
	 * @param fragment 设置Fragment
	 */
	LogoutCallback(SettingsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		new ModuleStatistics().uploadModuleUsage(fragment.getActivity(), UserSession.userId, 12);
		JPushInterface.setAlias(HaiziguoApp.getInstance(), "", new AliasResultCallback(this));
		SharedPreferences sp = fragment.getActivity().getSharedPreferences("MyLog", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Only the Pwd entry is removed from the MyLog preferences, so other saved values stay;
		// commit writes the change synchronously.
		editor.remove("Pwd");
		editor.commit();
		Intent intent = new Intent(fragment.getActivity(), KindLoginActivity.class);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().finish();
	}
}

/*
 * Builds the settings screen and routes taps on its rows. My info, password change and account
 * safety open their pages directly. Invite parent is started for a result through the hosting
 * activity. Logout shows a confirmation dialog, and LogoutCallback handles its confirm step.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.dialog.LogoutDialog;

import yuerhelper.com.R;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	private ViewGroup inviteParentLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_kind_set, container, false);
		view.findViewById(R.id.lay_myInfo).setOnClickListener(this);
		view.findViewById(R.id.lay_update_pwd).setOnClickListener(this);
		view.findViewById(R.id.btn_set_logout).setOnClickListener(this);
		view.findViewById(R.id.lay_account_safe).setOnClickListener(this);
		inviteParentLayout = (ViewGroup) view.findViewById(R.id.lay_invite_parent);
		inviteParentLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lay_myInfo:
			intent = new Intent(getActivity(), MyInfoActivity.class);
			break;
		case R.id.lay_invite_parent:
			// Started through the activity with request code 4, so the result is delivered to the
			// activity's onActivityResult, not to this fragment's.
			Intent it = new Intent(getActivity(),InviteParentMainActivity.class);
			getActivity().startActivityForResult(it, 4);
			return;
		case R.id.lay_account_safe:
			intent = new Intent(getActivity(), AccountSafeActivity.class);
			break;
		case R.id.lay_update_pwd:
			intent = new Intent(getActivity(), KindUpdatePwdActivity.class);
			break;
		case R.id.btn_set_logout:
			// Returns early because nothing is started until the user confirms in the dialog.
			LogoutDialog dialog = new LogoutDialog(getActivity(), R.layout.dialog_set_out);
			dialog.setConfirmCallback(new LogoutCallback(this));
			dialog.show();
			return;
		default:
			break;
		}
		// Only the cases that set intent reach this point with a page to open; unknown ids do
		// nothing.
		if (intent != null)
			getActivity().startActivity(intent);
	}
	
}

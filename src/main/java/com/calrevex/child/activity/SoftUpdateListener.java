/*
 * Reacts to an update check result on the more screen. An available update opens the library's
 * update dialog, while no update, no Wi-Fi or a timeout each show a toast.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import yuerhelper.com.R;

class SoftUpdateListener implements UmengUpdateListener {

	final MoreFragment owner;

	SoftUpdateListener(MoreFragment instance) {
		owner = instance;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status values outside 0 to 3 are ignored. Every message uses the application context,
		// not the fragment.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(HaiziguoApp.getInstance(),
					updateInfo);
			break;
		case 1: // has no update
			ToastUtil.show(HaiziguoApp.getInstance(), R.string.soft_update_no);
			break;
		case 2: // none wifi
			ToastUtil.show(HaiziguoApp.getInstance(), R.string.UM_NOWIFI);
			break;
		case 3: // time out
			ToastUtil.show(HaiziguoApp.getInstance(), R.string.UM_TIMEOUT);
			break;
		}
	}

}

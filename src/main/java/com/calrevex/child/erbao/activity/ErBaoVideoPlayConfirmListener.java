/*
 * Confirm callback of the dialog opened by ErBaoVideoItemClickListener; it plays the url of
 * whatever selectedVideo holds when confirmation arrives.
 */
package com.calrevex.child.erbao.activity;

import com.calrevex.child.dialog.ConfirmCallback;

/**
 * Description: 确认播放
 */
class ErBaoVideoPlayConfirmListener implements ConfirmCallback {

	final ErBaoVideoItemClickListener owner;

	ErBaoVideoPlayConfirmListener(ErBaoVideoItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.activity.playVideo(owner.activity.selectedVideo.url);
	}

}

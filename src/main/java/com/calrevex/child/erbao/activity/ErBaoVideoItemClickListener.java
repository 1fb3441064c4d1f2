/*
 * Plays the tapped video from the video list after checking the network. Nothing happens while the
 * video list is null or the item has no url. Otherwise, depending on the network state, it shows a
 * toast, asks for confirmation first, or plays directly.
 */
package com.calrevex.child.erbao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ConfirmDialog;

import yuerhelper.com.R;

/**
 * Description: 播放视频
 */
class ErBaoVideoItemClickListener implements AdapterView.OnItemClickListener {

	final ErBaoVideoListActivity activity;

	ErBaoVideoItemClickListener(ErBaoVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (activity.videos != null) {
			// Stored on the activity because the confirm callback later reads the url from
			// selectedVideo rather than from this position.
			activity.selectedVideo = activity.videos.get(position);
			if(!TextUtils.isEmpty(activity.selectedVideo.url)) {
				int type = NetworkUtil.getNetworkState(activity);
				if (type == 10032) {
					// 无可用网络
					ToastUtil.show(activity, R.string.no_available_net);
				} else {
					if (type == 10031) {
						// 移动网络下先确认
						new ConfirmDialog(activity, R.string.tip_paly_video_on_grps,
								new ErBaoVideoPlayConfirmListener(this)).show();
					} else {
						activity.playVideo(activity.selectedVideo.url);
					}
				}
			}
		}
	}

}

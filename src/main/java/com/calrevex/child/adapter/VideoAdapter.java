/*
 * Lists videos with a thumbnail, name, time and praise count, plus an icon that is orange when
 * isZan is set and gray otherwise. The praise area is tagged with the row position and the
 * download button with the video's path, so the two listeners passed in can act on the right item.
 * A null listener leaves its view unwired.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Video;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * 功能:视频
 */
public class VideoAdapter extends BaseListAdapter<Video> {

	private View.OnClickListener zanClickListener;
	private View.OnClickListener downloadClickListener;

	public VideoAdapter(Context context, List<Video> items,
			View.OnClickListener zanClickListener,
			View.OnClickListener downloadClickListener) {
		super(context, items);
		this.zanClickListener = zanClickListener;
		this.downloadClickListener = downloadClickListener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VideoHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.i_leader_sp_video, null);
			holder = new VideoHolder(this);
			holder.image = (ImageView) view
					.findViewById(R.id.i_leader_sp_video_iv);
			holder.zanIcon = (ImageView) view
					.findViewById(R.id.i_leader_sp_video_iv_zan);
			holder.nameText = (TextView) view
					.findViewById(R.id.i_leader_sp_video_tv_name);
			holder.timeText = (TextView) view
					.findViewById(R.id.i_leader_sp_video_tv_time);
			holder.zanText = (TextView) view
					.findViewById(R.id.i_leader_sp_video_tv_zan);
			holder.zanLayout = (ViewGroup) view
					.findViewById(R.id.i_leader_sp_video_vg_zan);
			holder.downloadButton = (Button) view
					.findViewById(R.id.i_leader_sp_video_btn_download);
			view.setTag(holder);
		} else {
			holder = (VideoHolder) view.getTag();
		}

		Video bean = items.get(position);
		ImageOptions.imageLoader.displayImage(bean.imgPath, holder.image,
				ImageOptions.stubOptions, ImageOptions.loadingListener);

		holder.nameText.setText(bean.text);
		holder.timeText.setText(bean.time);
		// NetworkUtil.setCountText writes the zan count into the text view.
		NetworkUtil.setCountText(bean.zanCount, holder.zanText);
		if (zanClickListener != null) {
			// The tag is the row position, which the listener can use to index this adapter's
			// items.
			holder.zanLayout.setTag(position);
			holder.zanLayout.setOnClickListener(zanClickListener);
		}
		if (downloadClickListener != null) {
			holder.downloadButton.setTag(bean.path);
			holder.downloadButton.setOnClickListener(downloadClickListener);
		}
		if (bean.isZan) {
			holder.zanIcon.setImageResource(R.drawable.zan_icon_orange2);
		} else {
			holder.zanIcon.setImageResource(R.drawable.zan_icon_gray2);
		}
		return view;
	}
}

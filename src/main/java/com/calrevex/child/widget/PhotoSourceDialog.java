/*
 * Offers a sheet of photo sources: camera, album, a cloud album entry when one is asked for, and a
 * cancel button. Listeners are set after construction. A tap dismisses the sheet first and then
 * runs the listener chosen by the tapped view's id. Cancel, and any entry whose listener is unset,
 * only closes the sheet.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 图片来源选择：拍照、相册，以及可选的云相册。Each entry closes the sheet and then runs its
 * listener.
 */
public class PhotoSourceDialog extends BaseDialog {

	private boolean showCloudAlbum;
	/**
	 * Kept as fields so setItemTexts can relabel them after construction.
	 */
	private TextView cameraButton;
	private TextView albumButton;
	private View.OnClickListener cameraListener;
	private View.OnClickListener albumListener;
	private View.OnClickListener cloudAlbumListener;

	public PhotoSourceDialog(Context context) {
		this(context, false);
	}

	/**
	 * @param showCloudAlbum
	 *            true also offers the cloud album
	 */
	public PhotoSourceDialog(Context context, boolean showCloudAlbum) {
		super(context);
		this.showCloudAlbum = showCloudAlbum;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_photo_source);
		cameraButton = (TextView) findViewById(R.id.d_photo_source_tv_camera);
		albumButton = (TextView) findViewById(R.id.d_photo_source_tv_album);
		TextView cloudButton = (TextView) findViewById(R.id.d_photo_source_tv_cloud);
		TextView cancelButton = (TextView) findViewById(R.id.d_photo_source_tv_cancel);
		cameraButton.setText(R.string.take_photo);
		albumButton.setText(R.string.pick_from_album);
		cloudButton.setText(R.string.cloud_album);
		cancelButton.setText(R.string.cancel);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cloudButton.setOnClickListener(this);
		// A hidden entry keeps its click handler, but a view that is gone gets no taps.
		cloudButton.setVisibility(showCloudAlbum ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Other texts for the first two entries, for a sheet that offers other actions.
	 */
	public void setItemTexts(int cameraText, int albumText) {
		// Takes string resource ids, like the default labels set in initViews.
		cameraButton.setText(cameraText);
		albumButton.setText(albumText);
	}

	public void setOnCameraClickListener(View.OnClickListener listener) {
		cameraListener = listener;
	}

	public void setOnAlbumClickListener(View.OnClickListener listener) {
		albumListener = listener;
	}

	public void setOnCloudAlbumClickListener(View.OnClickListener listener) {
		cloudAlbumListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Stays null for cancel, so only the dismiss runs.
		View.OnClickListener listener = null;
		switch (v.getId()) {
		case R.id.d_photo_source_tv_camera:
			listener = cameraListener;
			break;
		case R.id.d_photo_source_tv_album:
			listener = albumListener;
			break;
		case R.id.d_photo_source_tv_cloud:
			listener = cloudAlbumListener;
			break;
		}
		if (listener != null) {
			listener.onClick(v);
		}
	}

}

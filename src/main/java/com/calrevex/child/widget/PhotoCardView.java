/*
 * Shows a card detail read-only: its note as text and the image its content points to, loaded
 * through the shared image loader. getInputContent hands back the last detail given, unchanged,
 * since nothing here edits it.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.CardDetail;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

/**
 * 图片展示的卡片内容：the detail's note and the picture its content points to.
 */
public class PhotoCardView extends InputView {

	private TextView noteView;
	private ImageView photoView;

	public PhotoCardView(Context context, CardDetail detail) {
		super(context, detail);
		LayoutInflater.from(context).inflate(R.layout.v_card_photo, this, true);
		noteView = (TextView) findViewById(R.id.v_card_photo_tv_note);
		photoView = (ImageView) findViewById(R.id.v_card_photo_iv_photo);
		// Runs only after both views are found, since it writes to them.
		setInputContent(detail);
	}

	@Override
	public void setInputContent(CardDetail detail) {
		this.detail = detail;
		noteView.setText(detail.note);
		ImageOptions.imageLoader.displayImage(detail.content, photoView, ImageOptions.stubOptions);
	}

	@Override
	public CardDetail getInputContent() {
		return detail;
	}

}

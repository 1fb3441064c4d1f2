/*
 * Shows one CardDetail: its note, and its content as a picture URL loaded into the image view, or
 * a failure image when the content is empty. Clicks report the card's position and detail back to
 * the caller, so one listener can serve many cards. Which listener is called depends on whether a
 * picture is there yet.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.CardDetail;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

/**
 * 需要上传图片的卡片内容：the detail's note and its uploaded picture. Without a picture a tap asks
 * for one; with one, the change button asks to replace it.
 */
public class CardDetailView extends InputView implements View.OnClickListener {

	private int position;
	private TextView noteView;
	private ImageView photoView;
	private TextView changeView;
	private OnCardSelectListener selectListener;
	private OnCardContentChangeListener changeListener;

	public CardDetailView(Context context, int position, CardDetail detail, OnCardSelectListener selectListener,
			OnCardContentChangeListener changeListener) {
		super(context, detail);
		this.position = position;
		this.selectListener = selectListener;
		this.changeListener = changeListener;
		LayoutInflater.from(context).inflate(R.layout.v_card_detail, this, true);
		noteView = (TextView) findViewById(R.id.v_card_detail_tv_note);
		photoView = (ImageView) findViewById(R.id.v_card_detail_iv_photo);
		changeView = (TextView) findViewById(R.id.v_card_detail_tv_change);
		changeView.setText(R.string.reupload);
		photoView.setOnClickListener(this);
		changeView.setOnClickListener(this);
		// Runs after the views are found, because setInputContent writes to them.
		setInputContent(detail);
	}

	@Override
	public void setInputContent(CardDetail detail) {
		this.detail = detail;
		noteView.setText(detail.note);
		// Both null and "" count as no picture yet.
		if (TextUtils.isEmpty(detail.content)) {
			photoView.setImageResource(R.drawable.image_fail);
			changeView.setVisibility(View.GONE);
		} else {
			ImageOptions.imageLoader.displayImage(detail.content, photoView, ImageOptions.stubOptions);
			changeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public CardDetail getInputContent() {
		// Returns the held detail itself, the one last passed to setInputContent.
		return detail;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the change button counts as a click on the photo. Once a
		// picture is shown, tapping the photo does nothing, and only the change button reports.
		if (v.getId() == R.id.v_card_detail_tv_change) {
			if (changeListener != null) {
				changeListener.onContentChange(position, detail);
			}
		} else if (TextUtils.isEmpty(detail.content) && selectListener != null) {
			selectListener.onCardSelect(position, detail);
		}
	}

	public interface OnCardSelectListener {
		void onCardSelect(int position, CardDetail detail);
	}

	public interface OnCardContentChangeListener {
		void onContentChange(int position, CardDetail detail);
	}

}

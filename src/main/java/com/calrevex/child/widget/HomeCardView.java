/*
 * Inflates v_home_card and fills it from one InfoCard: the card icon is loaded from its URL into
 * the icon view, with the card title and time beside it, and the message title and content below.
 * A listener can read the card back from the clicked view's tag.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.InfoCard;
import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

/**
 * 首页消息卡片：a title bar (icon, card title, time) over the message's title and summary. Both
 * parts carry the card as their tag; the title bar and the message have their own listeners.
 */
public class HomeCardView extends LinearLayout {

	public HomeCardView(Context context, InfoCard card, View.OnClickListener cardListener,
			View.OnClickListener detailListener) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.v_home_card, this, true);

		View titleLayout = findViewById(R.id.v_home_card_lay_title);
		ImageOptions.imageLoader.displayImage(card.cardIcon, (ImageView) findViewById(R.id.v_home_card_iv_icon),
				ImageOptions.stubOptions);
		((TextView) findViewById(R.id.v_home_card_tv_title)).setText(card.cardTitle);
		((TextView) findViewById(R.id.v_home_card_tv_time)).setText(card.createTimeStr);
		// The same card object is tagged on both parts, so either listener gets the whole card.
		titleLayout.setTag(card);
		titleLayout.setOnClickListener(cardListener);

		View contentLayout = findViewById(R.id.v_home_card_lay_content);
		((TextView) findViewById(R.id.v_home_card_tv_detail_title)).setText(card.detailTitle);
		TextView contentView = (TextView) findViewById(R.id.v_home_card_tv_content);
		contentView.setText(card.detailContent);
		// Null or empty content hides the summary line, while the detail title is always shown.
		contentView.setVisibility(TextUtils.isEmpty(card.detailContent) ? View.GONE : View.VISIBLE);
		contentLayout.setTag(card);
		contentLayout.setOnClickListener(detailListener);
	}

}

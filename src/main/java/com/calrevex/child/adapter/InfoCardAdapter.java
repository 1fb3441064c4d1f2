package com.calrevex.child.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.InfoCard;
import com.calrevex.child.widget.HomeCardView;

import java.util.List;

/**
 * The message cards of the school home page, each drawn by a HomeCardView with the card and detail
 * listeners.
 */
public class InfoCardAdapter extends BaseListAdapter<InfoCard> {

	private View.OnClickListener cardClickListener;
	private View.OnClickListener detailClickListener;

	public InfoCardAdapter(Activity activity, List<InfoCard> items, View.OnClickListener cardClickListener,
			View.OnClickListener detailClickListener) {
		// The activity is passed on as the context each HomeCardView is built with.
		super(activity, items);
		this.cardClickListener = cardClickListener;
		this.detailClickListener = detailClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A card view is built for its card, so rows are not recycled.
		return new HomeCardView(context, items.get(position), cardClickListener, detailClickListener);
	}
}

/*
 * Lists school pictures under sticky headers, one header per album id, each showing the date,
 * album name and description. Before display, and on every notifyDataSetChanged, each picture is
 * labelled with its place in its album. Rows show that label, the praise and discuss counts, a
 * thumbnail, a "new" icon and a colour cycled by position. Praise and discuss taps go to
 * PraiseClickListener and DiscussClickListener, built afresh for each bound row.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import yuerhelper.com.R;

/**
 * 功能:园所图片
 */
public class SchoolPicAdapter extends BaseListAdapter<SchoolAndFamiliaData>
		implements StickyListHeadersAdapter {

	/**
	 * One animation object shared by every row whose "new" icon is shown.
	 */
	ScaleAnimation newAnimation;
	private int[] bgColors;

	public SchoolPicAdapter(Context context, List<SchoolAndFamiliaData> items) {
		super(context, items);
		// Labels must exist before the first getView reads bean.position.
		assignPositions(this.items);
		bgColors = context.getResources().getIntArray(R.array.sp_bgs);
		newAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(
				context, R.anim.scale_of_new);
	}

	// Labels every picture with its place inside its album, e.g. "2/5"
	private List<SchoolAndFamiliaData> assignPositions(
			List<SchoolAndFamiliaData> beans) {
		int i = 0;
		while (i < beans.size()) {
			// A count below 1 counts as 1, so the loop always advances; a count of 0 gives "1/1".
			int albumCount = Math.max(1, beans.get(i).count);
			// With 5 items where item 0 has count 3 and item 3 has count 4: items 0 to 2 get
			// "1/3", "2/3" and "3/3". Then 3 + 4 exceeds 5, so items 3 and 4 get "1/4" and "2/4",
			// and i jumps past the end, ending the loop.
			if (beans.size() >= i + albumCount) {
				for (int j = 0; j < albumCount; j++) {
					beans.get(i + j).position = (j + 1) + "/" + albumCount;
				}
				i += albumCount;
			} else {
				for (int j = 0; j < beans.size() - i; j++) {
					beans.get(i + j).position = (j + 1) + "/" + albumCount;
				}
				i += beans.size();
			}
		}
		return beans;
	}

	@Override
	public long getHeaderId(int position) {
		// StickyListHeaders groups adjacent rows with the same header id, so consecutive pictures
		// of one album share one header.
		return items.get(position).albumId;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		SchoolPicHeaderHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.i_sp_header, parent, false);
			if (view != null) {
				holder = new SchoolPicHeaderHolder(this);
				holder.dayText = (TextView) view
						.findViewById(R.id.i_sp_header_tv_day);
				holder.monthText = (TextView) view
						.findViewById(R.id.i_sp_header_tv_month);
				holder.albumText = (TextView) view
						.findViewById(R.id.i_sp_header_tv_album);
				holder.albumDescText = (TextView) view
						.findViewById(R.id.i_sp_header_tv_album_desc);
				view.setTag(holder);
			}
		} else {
			holder = (SchoolPicHeaderHolder) view.getTag();
		}

		SchoolAndFamiliaData bean = items.get(position);
		String date = bean.getDate();
		// The day text is the part between the first month marker and the day marker. The month
		// text runs from one character past the year marker through the month marker. With
		// single-character markers Y, M and D, "2015Y3M8D" gives "8" and "3M". Dates of one
		// non-blank character or less are skipped.
		if (date.trim().length() > 1) {
			holder.dayText.setText(date.substring(
					date.indexOf(context.getResources().getString(R.string.pic_month)) + 1,
					date.indexOf(context.getResources().getString(R.string.pic_day))));
			holder.monthText.setText(date.substring(
					date.indexOf(context.getResources().getString(R.string.pic_year)) + 1,
					date.indexOf(context.getResources().getString(R.string.pic_month)) + 1));
		}
		holder.albumText.setText(bean.album);
		holder.albumDescText.setText(bean.albumDesc);
		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SchoolPicContentHolder holder;
		if (view == null) {
			holder = new SchoolPicContentHolder(this);
			view = inflater.inflate(R.layout.i_sp_content, null);
			holder.circleView = (ImageView) view
					.findViewById(R.id.i_sp_content_circle);
			holder.picView = (ImageView) view
					.findViewById(R.id.i_sp_content_iv_pic);
			holder.newIcon = (ImageView) view
					.findViewById(R.id.i_sp_iv_new);
			holder.countText = (TextView) view
					.findViewById(R.id.i_sp_content_tv_count);
			holder.praiseText = (TextView) view
					.findViewById(R.id.i_sp_content_tv_praise_num);
			holder.discussText = (TextView) view
					.findViewById(R.id.i_sp_content_tv_discuss_num);
			view.setTag(holder);
		} else {
			holder = (SchoolPicContentHolder) view.getTag();
		}
		SchoolAndFamiliaData bean = items.get(position);
		holder.praiseText.setText(bean.getPraiseNum());
		holder.discussText.setText(bean.getDiscussNum());
		// Colours cycle by row: with 3 colours, row 4 uses colour 1 for both the circle background
		// and the count text.
		holder.circleView.setBackgroundColor(bgColors[position
				% bgColors.length]);
		holder.countText.setTextColor(bgColors[position % bgColors.length]);
		holder.countText.setText(bean.position);

		if (bean.isNew) {
			holder.newIcon.setVisibility(View.VISIBLE);
			if (newAnimation != null)
				holder.newIcon.startAnimation(newAnimation);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}

		ImageOptions.imageLoader.displayImage(
				bean.getThumbnails(), holder.picView,
				ImageOptions.stubOptions2, ImageOptions.loadingListener);

		// New listeners on every bind keep each tap tied to the bean and holder of the row's
		// current position.
		holder.praiseText
				.setOnClickListener(new PraiseClickListener(this, bean, holder));
		holder.discussText
				.setOnClickListener(new DiscussClickListener(this, bean));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Relabels first, so the labels reflect any items added or removed before the list
		// redraws.
		assignPositions(items);
		super.notifyDataSetChanged();
	}
}

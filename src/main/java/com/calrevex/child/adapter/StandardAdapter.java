/*
 * Lists label and value pairs. The first row is styled as a header in deep gray with white text;
 * the rest sit on white, with a label colour picked by each item's colorType. Items whose type is
 * above zero get a red value and a visible "more" icon; both views carry the item as their tag and
 * send taps to the caller's listener.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Standard;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 功能:推荐标准
 */
public class StandardAdapter extends BaseListAdapter<Standard> {
	private int[] bgColors;

	private View.OnClickListener clickListener;

	public StandardAdapter(Context context, List<Standard> items,
			View.OnClickListener listener) {
		super(context, items);
		this.clickListener = listener;
		bgColors = context.getResources().getIntArray(R.array.standard_bgs);
	}

	public void setStandards(List<Standard> items) {
		// A null list is replaced by an empty one, so later calls see an empty list.
		this.items = items == null ? new ArrayList<Standard>() : items;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StandardHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.i_standard, null);
			holder = new StandardHolder(this);
			holder.contentLayout = (ViewGroup) view
					.findViewById(R.id.i_standard_lay_content);
			holder.labelText = (TextView) view
					.findViewById(R.id.i_standard_tv_label);
			holder.valueText = (TextView) view
					.findViewById(R.id.i_standard_tv_value);
			holder.moreIcon = (ImageView) view
					.findViewById(R.id.i_standard_iv_more);
			view.setTag(holder);
		} else {
			holder = (StandardHolder) view.getTag();
		}

		Standard bean = items.get(position);
		// Both views carry the item as their tag, so the shared listener can tell which item was
		// tapped.
		if (bean.type > 0) {
			holder.valueText.setTextColor(context.getResources().getColor(
					R.color.red2));
			holder.moreIcon.setVisibility(View.VISIBLE);
			holder.valueText.setTag(bean);
			holder.moreIcon.setTag(bean);
			holder.moreIcon.setOnClickListener(clickListener);
			holder.valueText.setOnClickListener(clickListener);
		} else {
			// Clears any listener a recycled view still holds from a clickable row; the icon is
			// hidden instead.
			holder.valueText.setOnClickListener(null);
			holder.valueText.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.moreIcon.setVisibility(View.INVISIBLE);
		}
		holder.labelText.setText(bean.label);
		holder.valueText.setText(bean.value);

		// Row 0 overrides the colours set above, so its value text is white even when its type is
		// above zero.
		if (position == 0) {
			holder.contentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.deep_gray));
			holder.valueText.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.labelText.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.labelText.setBackgroundColor(context.getResources()
					.getColor(R.color.deep_gray));
		} else {
			holder.contentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));

			// The label colour wraps around the array: with 4 colours, colorType 5 uses colour 1.
			holder.labelText.setBackgroundColor(bgColors[bean.colorType
					% bgColors.length]);
		}
		return view;
	}
}

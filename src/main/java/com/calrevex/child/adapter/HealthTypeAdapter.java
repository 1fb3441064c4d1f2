/*
 * Shows health knowledge types as a list whose first row is a fixed "all" entry, so adapter
 * position p maps to items index p - 1. The selected row is highlighted either by its background
 * or by its text color, and the constructor flag chooses which. setSelectedPosition moves the
 * highlight and refreshes the list only when the position really changes.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.HealthKnowledgeType;

import java.util.List;

import yuerhelper.com.R;

public class HealthTypeAdapter extends BaseListAdapter<HealthKnowledgeType> {

	private boolean useBackgroundStyle;

	/**
	 * Adapter position of the highlighted row, counting the "all" row as 0; it starts at -1, so no
	 * row is highlighted until a selection is set.
	 */
	private int selectedPosition = -1;

	public HealthTypeAdapter(Context context, List<HealthKnowledgeType> items,
			boolean useBackgroundStyle) {
		super(context, items);
		this.useBackgroundStyle = useBackgroundStyle;
	}

	public void setSelectedPosition(int selectedPosition) {
		// A value of -1 is ignored, so a selection cannot be cleared through this method; passing
		// the current position again skips a needless refresh.
		if ((selectedPosition != (-1))
				&& (this.selectedPosition != selectedPosition)) {

			this.selectedPosition = selectedPosition;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// One more than the type count, for the leading "all" row; for example, 3 types give 4
		// rows. An empty list still gives 1 row, and a null list gives 0.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_hk_type, null);

			holder = new TypeHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.i_hk_type);

			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}

		if (position == 0) {
			holder.nameView.setText(R.string.all_);
		} else {
			HealthKnowledgeType type = items.get(position - 1);
			holder.nameView.setText(type.getName());
		}

		// Both branches set a color for the selected and the unselected case, because a recycled
		// row may have been the highlighted one before.
		if (useBackgroundStyle) {
			if (position == selectedPosition) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.gray_bg));
			}
		} else {
			if (position == selectedPosition) {
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.app_top_bg));
			} else {
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_default));
			}
		}

		return convertView;
	}
}

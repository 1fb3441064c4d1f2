/*
 * Lists saved search history entries followed by one trailing "clear history" row, which exists
 * only when there is at least one entry. Each entry row puts its history id on the delete button's
 * tag, so the shared delete listener can tell which entry was tapped. setHistory replaces the list
 * and refreshes the view.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.HKSearchHistory;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class HistoryAdapter extends DataListAdapter<HKSearchHistory> {

	private View.OnClickListener deleteListener;

	public HistoryAdapter(Context context, List<HKSearchHistory> items,
			View.OnClickListener deleteListener) {
		super(context, items);
		this.deleteListener = deleteListener;
	}

	public void setHistory(List<HKSearchHistory> history) {
		if (history == null) {
			// A null history becomes an empty list, so getCount returns 0 and the clear row
			// disappears.
			items = new ArrayList<HKSearchHistory>();
		} else {
			items = history;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Empty history shows nothing rather than a lone clear row. Otherwise, for example, 2
		// entries give 3 rows, and the row at position 2 is the clear row.
		return items == null || items.isEmpty() ? 0 : items.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_hk_search_history, null);

			holder = new HistoryHolder(this);
			holder.textView = (TextView) convertView
					.findViewById(R.id.i_hk_search_tv);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.i_hk_search_del);

			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}

		// The position equal to items.size() is the trailing clear row; each earlier position maps
		// straight to an entry.
		if (position != items.size()) {
			HKSearchHistory searchHistory = items.get(position);
			holder.textView.setText(searchHistory.getContent());

			holder.deleteButton.setTag(searchHistory.getId());
			holder.deleteButton.setOnClickListener(deleteListener);

			// Gravity, color and delete visibility are set in both branches, because a recycled
			// view may last have shown the other kind of row.
			holder.textView.setGravity(Gravity.LEFT);
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.text_color_default));
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setText(R.string.clear_history);

			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.text_gray_color_default));
			holder.deleteButton.setVisibility(View.GONE);
		}

		return convertView;
	}
}

/*
 * Shows growth records as rows of four text fields and a delete button. The button appears only
 * for records that are both the user's own and deletable. It then carries the Record as its tag
 * for the shared delete listener.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Record;

import java.util.List;

import yuerhelper.com.R;

public class RecordAdapter extends BaseListAdapter<Record> {

	private View.OnClickListener deleteListener;

	public RecordAdapter(Context context, List<Record> items,
			View.OnClickListener deleteListener) {
		super(context, items);
		this.deleteListener = deleteListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_grow_record, null);

			holder = new RecordHolder(this);
			holder.headText1 = (TextView) convertView
					.findViewById(R.id.i_record_head_txt_1);
			holder.headText2 = (TextView) convertView
					.findViewById(R.id.i_record_head_txt_2);
			holder.headText3 = (TextView) convertView
					.findViewById(R.id.i_record_head_txt_3);
			holder.headText4 = (TextView) convertView
					.findViewById(R.id.i_record_head_txt_4);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.i_grow_record_del);

			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		Record record = items.get(position);
		holder.headText1.setText(record.text);
		holder.headText2.setText(record.content);
		holder.headText3.setText(record.height);
		holder.headText4.setText(record.weight);
		
		// Visibility is set in each branch, because a reused row may previously have shown a
		// deletable record.
		if (!record.isSelf) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			if (record.isDel) {
				// The listener receives the Record itself through the tag rather than a position.
				holder.deleteButton.setTag(record);
				holder.deleteButton.setOnClickListener(deleteListener);

				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}

/*
 * Gives each Bean an i_type row with its text, its content line when there is one, and a check
 * image. The check depends only on the bean's id; the adapter keeps no selection of its own.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Bean;

import java.util.List;

import yuerhelper.com.R;

/**
 * Choices of a single-choice list (record type, visible range): the text, an optional description
 * in content, and a check mark on the bean whose id is "1".
 */
public class TypeAdapter extends DataListAdapter<Bean> {

	public TypeAdapter(Context context, List<Bean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_type, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.i_type_tv_text);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_type_tv_content);
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_type_iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bean bean = items.get(position);
		holder.textView.setText(bean.text);
		// Empty or null content hides the line; the old text of a recycled row stays in the hidden
		// view but is not shown.
		if (TextUtils.isEmpty(bean.content)) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(bean.content);
		}
		// The constant comes first in equals, so a null id gives false and shows no check.
		holder.checkView.setVisibility("1".equals(bean.id) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		TextView contentView;
		ImageView checkView;
	}
}

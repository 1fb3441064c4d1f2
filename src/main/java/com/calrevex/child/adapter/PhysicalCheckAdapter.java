/*
 * Lists physical-check entries by their text and shows an unread icon when an entry's content is
 * the string "0". Each row's title and icon views are kept in a holder in the view tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Bean;

import java.util.List;

import yuerhelper.com.R;

/**
 * 体检主页的适配器
 * 
 * 
 */
public class PhysicalCheckAdapter extends BaseListAdapter<Bean> {

	public PhysicalCheckAdapter(Context context, List<Bean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhysicalCheckHeaderHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_physical_check, null);
			holder = new PhysicalCheckHeaderHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.i_physical_check_header_tv_name);
			holder.unreadIcon = (ImageView) convertView
					.findViewById(R.id.i_physical_check_iv_unread);
			convertView.setTag(holder);
		} else {
			holder = (PhysicalCheckHeaderHolder) convertView.getTag();
		}
		holder.titleText.setText(items.get(position).text);
		
		// 内容为"0"时显示未读图标
		if ("0".equals(items.get(position).content)) {
			holder.unreadIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space so titles stay aligned; visibility is set in both
			// branches because rows are recycled.
			holder.unreadIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}

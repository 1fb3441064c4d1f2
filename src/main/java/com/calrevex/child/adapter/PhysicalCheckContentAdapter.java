/*
 * Renders physical-check content as one flat list in which the Bean id string picks the row style.
 * Rows with id "0" are section titles with a taller minimum height, a header background and text
 * colour, and no content line. Rows with id "1" show the text with its content beneath, and all
 * other rows show only the content, in the name view. Every style property is set in each branch
 * because rows are recycled across styles.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Bean;

import java.util.List;

import yuerhelper.com.R;

/**
 * 体检内容的适配器
 * 
 * 
 */
public class PhysicalCheckContentAdapter extends BaseListAdapter<Bean> {

	public PhysicalCheckContentAdapter(Context context, List<Bean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhysicalCheckContentHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_physical_check_content,
					null);
			holder = new PhysicalCheckContentHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.i_physical_check_tv_name);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.i_physical_check_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (PhysicalCheckContentHolder) convertView.getTag();
		}
		
		Bean item = items.get(position);
		
		// 若是标题，设置为特殊颜色
		if ("0".equals(item.id)) {
			convertView.setMinimumHeight((int)context.getResources().getDimension(R.dimen.menu_view_height));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.physical_check_head_bg));
			// The padding values are pixels, since setPadding takes pixels; title rows get 8 on
			// each side and other rows 16.
			convertView.setPadding(8, 8, 8, 8);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.physical_check_head_txt_color));
			holder.contentText.setVisibility(View.GONE);
			holder.nameText.setText(item.text);
		} else {
			convertView.setPadding(16, 16, 16, 16);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.physical_check_txt_color));
			convertView.setMinimumHeight((int)context.getResources().getDimension(R.dimen.default_layout_height));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			// 若是当前标题还有子内容，将两个一起显示
			if ("1".equals(item.id)) {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.nameText.setText(item.text);
				holder.contentText.setText(item.content);
			} else {
				holder.contentText.setVisibility(View.GONE);
				// Rows with an id other than "0" or "1", including a null id, show their content
				// in the name view and hide the second line.
				holder.nameText.setText(item.content);
			}
		}
		return convertView;
	}
}

/*
 * Lists recipe entries as title and value pairs, giving rows flagged isTime a heading background.
 * replaceItems swaps in a new list, or an empty one for null, and redraws.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Recipe;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class RecipeAdapter extends BaseListAdapter<Recipe> {

	public RecipeAdapter(Context context, List<Recipe> items) {
		super(context, items);
	}
	
	
	public void replaceItems(List items) {
		if (items == null) {
			this.items = new ArrayList<Recipe>();
		} else {
			this.items = items;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecipeHolder holder = null;
		if (convertView == null) {
			holder = new RecipeHolder(this);
			// Inflating with the parent but without attaching lets the row take its layout
			// parameters from the list.
			convertView = inflater.inflate(R.layout.i_recipe, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.i_recipe_tv);
			holder.valueText = (TextView) convertView.findViewById(R.id.i_recipe_tv_value);
			convertView.setTag(holder);
		} else {
			holder = (RecipeHolder) convertView.getTag();
		}

		Recipe item = items.get(position);
		holder.titleText.setText(item.text);
		holder.valueText.setText(item.content);
		
		// 若当前为时间段，设置背景色
		if (item.isTime) {
			// Both branches set the colour because a recycled row may carry the other style.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.item_head_bg));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}

/*
 * Draws one nutrition-analysis row per value as a horizontal bar. A coloured percent label takes a
 * width that scales with the value's percent, and the value label takes the rest of the bar width.
 * Bar colours come from a resource array and repeat by row position. Rows with a zero percent get
 * fixed narrow, transparent labels reading 0%.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.NutritionValue;
import com.calrevex.child.util.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 营养分析的适配器
 * 
 * 
 */
public class NutritionAdapter extends BaseListAdapter<NutritionValue> {

	/**
	 * Full bar width, taken from the x value of NetworkUtil.getScreenSize when the adapter is
	 * built.
	 */
	private int barWidth;
	private int colors[];
	public NutritionAdapter(Context context, List<NutritionValue> items) {
		super(context, items);
		// Read once here; getView cycles through the colours by position modulo the array length.
		this.colors = context.getResources().getIntArray(R.array.nutrition_colors);
		barWidth = NetworkUtil.getScreenSize(context).x;
		
		
	}
	
	
	/**
	 * A null list becomes an empty one before the list is redrawn.
	 */
	public void replaceItems(List<NutritionValue> items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<NutritionValue>();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NutritionHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_nutrition_analysis, null);
			holder = new NutritionHolder(this);
			holder.typeText = (TextView) convertView.findViewById(R.id.i_nutrition_tv_type);
			holder.descText = (TextView) convertView.findViewById(R.id.i_nutrition_tv_desc);
			holder.percentView = (TextView) convertView.findViewById(R.id.i_nutrition_tv_percent);
			holder.valueView = (TextView) convertView.findViewById(R.id.i_nutrition_tv_value);
			convertView.setTag(holder);
		} else {
			holder = (NutritionHolder) convertView.getTag();
		}

		
		NutritionValue nutritionValue = items.get(position);
		
		holder.typeText.setText(nutritionValue.text);
		holder.descText.setText(nutritionValue.content);
		if(nutritionValue.percent != 0){
	
			// Percent is a fraction; it is divided by 1.5 and rounded to four places before it is
			// multiplied by the bar width. For example, percent 0.3 and barWidth 1080 give 0.2 ×
			// 1080 = 216 for the percent label, leaving 864 for the value label.
			int width= (int) ( new BigDecimal( nutritionValue.percent / 1.5).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() *barWidth);
			holder.percentView.setWidth(width);
			holder.valueView.setWidth(barWidth-width );
		
			
			// With three colours in the array, rows 0, 3 and 6 share the first colour.
			holder.percentView.setBackgroundColor(colors[position % colors.length]);
			holder.valueView.setTextColor(colors[position % colors.length]);
			// The fraction is shown as a percentage with two decimals, so 0.3 reads 30.00%.
			holder.percentView.setText( String.format("%.2f", nutritionValue.percent*100)+"%");
			
			holder.valueView.setText( nutritionValue.value);
		}else{
			// Each label gets a tenth of the bar width and transparent colours, so a recycled row
			// loses the previous row's bar.
			holder.percentView.setWidth((int) (barWidth*0.1));
			holder.valueView.setWidth((int) (barWidth * 0.1 ));
			 
			holder.percentView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.valueView.setTextColor(context.getResources().getColor(R.color.transparent));
			holder.percentView.setText( "0%");
			holder.valueView.setText( "");
		}
		return convertView;
	}
}

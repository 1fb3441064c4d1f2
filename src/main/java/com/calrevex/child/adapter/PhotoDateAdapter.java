/*
 * Lists school or family photo entries, each with a day and month cut from its date text, a
 * description and a thumbnail. When showStats is set, each row also shows like and comment counts.
 * The date parts are located using the year, month and day marker strings from resources, and rows
 * are reused through PhotoItemHolder.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

public class PhotoDateAdapter extends BaseAdapter {

	private List<SchoolAndFamiliaData> items;

	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Fixed at construction; when true, each bind makes the count layout visible and fills it in.
	 */
	boolean showStats = false;  

	public PhotoDateAdapter(List<SchoolAndFamiliaData> items, Context context,boolean showStats) {
		
		this.items = items;
		this.context = context;
		this.showStats = showStats;
		
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PhotoItemHolder holder = null;
		
		if (convertView == null) {
			holder = new PhotoItemHolder(this);
			convertView = inflater.inflate(R.layout.list_item_photo2, null);
			
			holder.dayView = (TextView) convertView.findViewById(R.id.tv_photo_day);
			holder.monthView = (TextView) convertView.findViewById(R.id.tv_photo_month);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_phoImg);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_photo_desc);
			holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise_num);
			holder.discussView = (TextView) convertView.findViewById(R.id.tv_discuss_num);
			holder.statsLayout = (LinearLayout) convertView.findViewById(R.id.lay_praise_or_discuss_count);

			convertView.setTag(holder);
		} else {
			holder = (PhotoItemHolder) convertView.getTag();
		}
		
		String dateStr = items.get(position).getDate();
		
		// Only this branch touches the count layout, so when showStats is false its visibility
		// stays as the layout file defines it.
		if(showStats){
			holder.statsLayout.setVisibility(View.VISIBLE);
			holder.praiseView.setText(items.get(position).getPraiseNum());
			holder.discussView.setText(items.get(position).getDiscussNum());
		}
		
		// A date of one character or less hides both date views. Otherwise it must contain the
		// year, month and day markers in that order, or substring throws. With single-character
		// markers Y, M and D, for example, "2015Y3M8D" gives the day "8" and the month "3M".
		if(dateStr.length() > 1){
			holder.dayView.setText(dateStr.
					substring(dateStr.indexOf(context.getResources().getString(R.string.pic_month))+1, dateStr.indexOf(context.getResources().getString(R.string.pic_day))));
			holder.monthView.setText(dateStr.
					substring(dateStr.indexOf(context.getResources().getString(R.string.pic_year))+1, dateStr.indexOf(context.getResources().getString(R.string.pic_month))+1));
			holder.dayView.setVisibility(View.VISIBLE);
			holder.monthView.setVisibility(View.VISIBLE);
		}else {
			holder.dayView.setVisibility(View.INVISIBLE);
			holder.monthView.setVisibility(View.INVISIBLE);
		}
		
		String content=items.get(position).getContent();
		// A null content or the literal text "anyType{}" is replaced by the no-description string.
		if(null==content||"anyType{}".equals(content)){
			content=context.getResources().getString(R.string.no_desc);
		}
		holder.descView.setText(content);
		
		// Starts a thumbnail load for this position's URL on each bind, including binds of
		// recycled rows.
		String thumbnails = items.get(position).getThumbnails(); 
		ImageOptions.imageLoader.displayImage(thumbnails, holder.thumbnail,
				ImageOptions.stubOptions, ImageOptions.loadingListener);
		
		return convertView;
	}

}

/*
 * Feeds an endless-looking image banner to a ViewPager: each page is an ImageView that shows one
 * bean's text as an image address, is tagged with that bean and is wired to the caller's click
 * listener. Pages leaving the pager lose the listener and go into a pool, and new pages take a
 * pooled view before creating a fresh one.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.Bean;
import com.calrevex.child.image.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class BannerPagerAdapter extends PagerAdapter {

	private List<Bean> beans;
	
	/**
	 * Views handed back by destroyItem; instantiateItem reuses them first-in, first-out.
	 */
	private ArrayList<ImageView> recycledViews;
	
	private DisplayImageOptions displayOptions;
	
	private Context context;
	
	private View.OnClickListener clickListener;
	
	public BannerPagerAdapter(Context context,List<Bean> beans,View.OnClickListener clickListener){
		this.beans = beans;
		this.context = context;
		recycledViews = new ArrayList<ImageView>();
		this.clickListener = clickListener; 
		// Every page shares one set of options, built from R.drawable.ad by
		// ImageOptions.buildOptions.
		displayOptions = ImageOptions.buildOptions(R.drawable.ad); 
	}

	/**
	 * A banner of plain image addresses: each becomes a bean whose text is the address. A null
	 * array gives no pages.
	 */
	public BannerPagerAdapter(Context context,String[] urls,View.OnClickListener clickListener){
		// The delegated constructor stores this new list, so the loop below fills the adapter's
		// own beans.
		this(context, new ArrayList<Bean>(), clickListener);
		if(urls != null){
			for(String url : urls){
				Bean bean = new Bean();
				bean.text = url;
				beans.add(bean);
			}
		}
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView view = (ImageView)object;
		// Clearing the listener before pooling stops a view parked in recycledViews from reacting
		// to clicks.
		view.setOnClickListener(null);
		container.removeView(view);
		recycledViews.add(view);
	}

	// Two extra pages wrap the first and last banner for endless scrolling
	@Override
	public int getCount() {
		return beans == null || beans.isEmpty() ? 0 : beans.size() + 2;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		ImageView view = null;
		if(recycledViews.isEmpty()){
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			view = recycledViews.remove(0);
		}
		Bean bean;
		// Maps pager positions onto beans around the wrap pages: with 3 beans getCount() is 5,
		// position 0 shows bean 2, positions 1 to 3 show beans 0 to 2, and position 4 shows bean
		// 0.
		if(position == 0){
			bean = beans.get(beans.size() - 1);
		}else if(position == getCount() - 1){
			bean = beans.get(0);
		}else{
			bean = beans.get(position - 1);
		}
		// The shared click listener receives this view, so the tag is how it can tell which bean
		// was tapped.
		view.setTag(bean);
		view.setOnClickListener(clickListener);
		container.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		ImageOptions.imageLoader.displayImage(bean.text, view, displayOptions);
		return view;
		
	}

	
	
	
}

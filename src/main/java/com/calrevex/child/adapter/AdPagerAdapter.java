package com.calrevex.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.image.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * An endlessly scrolling banner of configured ads, like BannerPagerAdapter: page 0 shows the last
 * ad and the final page the first, so the caller starts on page 1. Each page carries its
 * MyPageConfig as tag for the click listener.
 */
public class AdPagerAdapter extends PagerAdapter {

	private Context context;
	private List<MyPageConfig> configs;
	private View.OnClickListener clickListener;
	private ArrayList<ImageView> recycledViews = new ArrayList<ImageView>();
	private DisplayImageOptions displayOptions;

	public AdPagerAdapter(Context context, List<MyPageConfig> configs, View.OnClickListener clickListener) {
		this.context = context;
		this.configs = configs;
		this.clickListener = clickListener;
		displayOptions = ImageOptions.buildOptions(R.drawable.ad);
	}

	public void setData(List<MyPageConfig> configs) {
		this.configs = configs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example 3 ads give 5 pages: ad3, ad1, ad2, ad3, ad1. A null or empty list gives 0
		// pages, so instantiateItem never reads an empty list.
		return configs == null || configs.isEmpty() ? 0 : configs.size() + 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setData, since the ads behind them may have changed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view;
		// Views come back from destroyItem. A reused view keeps the scale type it got when it was
		// created.
		if (recycledViews.isEmpty()) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			view = recycledViews.remove(0);
		}
		MyPageConfig config;
		// Page 0 repeats the last ad and the final page repeats the first. Page p in between shows
		// ad p-1.
		if (position == 0) {
			config = configs.get(configs.size() - 1);
		} else if (position == getCount() - 1) {
			config = configs.get(0);
		} else {
			config = configs.get(position - 1);
		}
		// The listener finds the clicked ad through this tag.
		view.setTag(config);
		view.setOnClickListener(clickListener);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageOptions.imageLoader.displayImage(config.getImage(), view, displayOptions);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView view = (ImageView) object;
		// The listener is cleared before pooling. The tag stays until instantiateItem sets it
		// again.
		view.setOnClickListener(null);
		container.removeView(view);
		recycledViews.add(view);
	}
}

/*
 * Backs the ViewPager inside the big-picture dialog: each page inflates item_pager_image and loads
 * one URL into its image while a spinner shows progress. PagerImageLoadingListener toggles that
 * spinner from the loader's callbacks, and the owner adapter only supplies the context for the
 * inflater.
 */
package com.calrevex.child.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrevex.child.image.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import yuerhelper.com.R;

public class PagerImageAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	String[] imageUrls;
	private DisplayImageOptions displayOptions;
	final BigPicPagerAdapter owner;
	
	
	public PagerImageAdapter(BigPicPagerAdapter  adapter,String[] list) {
		this.owner = adapter;
		this.inflater = LayoutInflater.from(owner.context);
		this.imageUrls = list;
		// Empty or failed URIs show image_fail. Views reset before loading, and images are cached
		// in memory and on disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_fail)
			.showImageOnFail(R.drawable.image_fail).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	public View createPage(ViewGroup container, int position){
		// Inflating with attachToRoot false lets the page be added below at an explicit index.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

		String imagePath = imageUrls[position];
		ImageOptions.imageLoader.displayImage(imagePath, imageView, displayOptions,
				new PagerImageLoadingListener(this,spinner));
		
		// The page view is both added here and returned, since isViewFromObject matches by
		// identity.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

}

/*
 * Pages through an array of image URLs, one page per URL, inflating a layout with an image and a
 * progress bar for each. Images load through the shared ImageOptions loader with this adapter's
 * display options, and a PageLoadingListener shows the progress bar while each load runs. Pages
 * are added to the container on instantiate and removed on destroy. The page view itself is the
 * key object that ViewPager matches against.
 */
package com.calrevex.child.adapter;

import android.content.Context;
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

/**
 * 根据图片地址显示一组图片
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * The image_fail drawable is shown for empty URIs and for failures. Views are reset before
	 * loading, and images are cached in memory and on disk, decoded as RGB_565 and faded in over
	 * 300 ms.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_fail)
			.showImageOnFail(R.drawable.image_fail).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	private LayoutInflater inflater;

	private String[] imageUrls;

	public ImagePagerAdapter(Context context, String[] imageUrls) {
		inflater = LayoutInflater.from(context);

		this.imageUrls = imageUrls;
	}

	public View createPage(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image,
				container, false);

		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
		ProgressBar progressBar = (ProgressBar) imageLayout
				.findViewById(R.id.loading);

		// The position stays within imageUrls because getCount reports the array's length.
		String imageUrl = imageUrls[position];
		ImageOptions.imageLoader.displayImage(imageUrl, imageView,
				displayOptions, new PageLoadingListener(this, progressBar));

		container.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null URL array yields no pages instead of a crash.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return createPage(view, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as its key.
		return view == object;
	}
}

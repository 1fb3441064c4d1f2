/*
 * Shows a row of cropped images in a ViewPager, and tapping any page opens a dialog with a second
 * ViewPager over the same URLs, starting at the tapped page. createDialog fills the shared dots
 * array, and BigPicPageChangeListener reads it to recolor the indicators as that dialog's pages
 * change. The context must be an Activity, since the dialog and its inflater are taken from it.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrevex.child.image.ImageOptions;

import yuerhelper.com.R;

public class BigPicPagerAdapter extends PagerAdapter {

	/**
	 * Package-visible so the listeners in this package can read them.
	 */
	String[] imageUrls;
	Context context;
	ImageView[] dots;

	public BigPicPagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	protected Dialog createDialog(final Context context, final int index,final String[] imageUrls) {
		View dialogView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.knowledge_detail_big_pic, null);
		final Dialog dialog = new Dialog((Activity) context,
				R.style.warn_window_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		ViewPager viewPager = (ViewPager) dialogView
				.findViewById(R.id.photo_detital_viewPager);

		ViewGroup viewGroup = (ViewGroup) dialogView
				.findViewById(R.id.lay_point);
		ImageView imageView;
		// Dots are built only for two or more images: one gray dot per URL, each with a 5-pixel
		// margin on every side.
		if (imageUrls.length > 1) {
			dots = new ImageView[imageUrls.length];

			for (int i = 0; i < imageUrls.length; i++) {
				imageView = new ImageView(context);

				imageView
						.setImageResource(R.drawable.app_gray_circle_icon);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 5, 5, 5);
				imageView.setLayoutParams(params);
				dots[i] = imageView;
				viewGroup.addView(imageView);
			}

			// The tapped index starts red, matching the page the dialog opens on.
			dots[index]
					.setImageResource(R.drawable.app_red_circle_icon);
		}

		// setCurrentItem needs an adapter with enough pages, so it comes after setAdapter.
		viewPager.setAdapter(new PagerImageAdapter(this, imageUrls));
		viewPager.setCurrentItem(index);
		// A click on the dialog's pager itself closes the dialog.
		viewPager.setOnClickListener(new DialogDismissListener(this, dialog));
		viewPager.setOnPageChangeListener(new BigPicPageChangeListener(this));
		return dialog;
	}

	public View createPage(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);
		ImageOptions.imageLoader.displayImage(imageUrls[position],
				imageView, ImageOptions.stubOptions,
				ImageOptions.loadingListener);

		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Each page keeps its own position, so the dialog opens at the image that was tapped.
		imageView.setOnClickListener(new BigPicClickListener(this, position));
		return imageView;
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
}

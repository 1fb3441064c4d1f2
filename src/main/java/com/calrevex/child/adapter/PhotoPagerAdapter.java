/*
 * Pages through an album's photos, creating one full-size, fit-centered ImageView per page. Each
 * page loads either path or path2, depending on the photo's isShowOriginal flag. Each page carries
 * its position as a tag for the shared click listener.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.Photo2;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

/**
 * 用于显示相册中的图片
 */
public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;

	private List<Photo2> photos;

	private View.OnClickListener clickListener;

	public PhotoPagerAdapter(Context context, List<Photo2> photos,
			View.OnClickListener clickListener) {
		this.clickListener = clickListener;

		this.context = context;

		this.photos = photos;
	}

	public View createPage(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
    	imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// 根据photos中的图片的状态选择使用地址1的图片或地址2的图片
		String url = photos.get(position).isShowOriginal?photos.get(position).path:photos.get(position).path2; 

		ImageOptions.imageLoader.displayImage(url, imageView, ImageOptions.stubOptions, ImageOptions.loadingListener);

		// The click listener reads this tag to know which photo was tapped.
		imageView.setTag(position);
		imageView.setOnClickListener(clickListener);

		container.addView(imageView, 0);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
    @Override
    public int getItemPosition(Object object) {
         // Treating every page as stale makes notifyDataSetChanged rebuild the pages, so a changed
         // isShowOriginal flag loads the other path.
         return POSITION_NONE;
    }

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return createPage(view, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the ImageView itself.
		return view == object;
	}
}

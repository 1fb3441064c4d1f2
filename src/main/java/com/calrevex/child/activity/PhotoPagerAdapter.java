/*
 * Supplies one ImageView page per entry in the activity's pictures list to the photo ViewPager.
 * Each page loads that entry's compressed picture URL through the shared image loader, carries its
 * index as a tag and uses the activity's click listener; destroyItem removes it from the container
 * again.
 */
package com.calrevex.child.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.image.ImageOptions;

class PhotoPagerAdapter extends PagerAdapter {
    final KindPhotoDetailScaledActivity activity;

    PhotoPagerAdapter(KindPhotoDetailScaledActivity activity) {
        this.activity = activity;
    }

    public View createImageView(ViewGroup vg, int idx) {
        ImageView imageView = new ImageView(this.activity.getApplicationContext());
        // A value of -1 is MATCH_PARENT, so the image fills the page in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageOptions.imageLoader.displayImage(((SchoolAndFamiliaData) this.activity.pictures.get(idx)).getCompressionPictures(), imageView, ImageOptions.stubOptions);
        // The Integer tag lets a click listener recover which picture was tapped.
        imageView.setTag(Integer.valueOf(idx));
        imageView.setOnClickListener(this.activity.clickListener);
        vg.addView(imageView, 0);
        return imageView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.activity.pictures.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return createImageView(container, position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }
}

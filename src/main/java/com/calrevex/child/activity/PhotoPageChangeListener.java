/*
 * Keeps the photo detail screen in step with its pager. When a page is selected it copies that
 * picture's id, URLs, praise and discussion counts and description into the activity's fields,
 * then refreshes the description and count views. When a scroll settles it shows a toast for a
 * one-photo list or for reaching the last or first photo.
 */
package com.calrevex.child.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final KindPhotoDetailScaledActivity activity;

    PhotoPageChangeListener(KindPhotoDetailScaledActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int arg0) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so toasts appear only once a swipe has settled.
        // The order matters: a one-item list has position 0 equal to size minus 1, so it gets only
        // the single-photo message, and the last-page check wins over the first-page check.
        if (arg0 == 0) {
            if (this.activity.pictures.size() == 1) {
                ToastUtil.show(this.activity, R.string.only_one);
            } else if (this.activity.position == this.activity.pictures.size() - 1) {
                ToastUtil.show(this.activity, this.activity.getString(R.string.is_end));
            } else if (this.activity.position == 0) {
                ToastUtil.show(this.activity, this.activity.getString(R.string.is_first));
            }
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
        // Position is stored first because every following read indexes pictures by it.
        this.activity.position = arg0;
        this.activity.pictureId = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getPictureId();
        this.activity.compressedUrl = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getCompressionPictures();
        this.activity.pictureUrl = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getPictureUrl();
        this.activity.praiseNum = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getPraiseNum();
        this.activity.discussNum = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getDiscussNum();
        this.activity.content = ((SchoolAndFamiliaData) this.activity.pictures.get(this.activity.position)).getContent();
        // The literal "anyType{}" is handled like an empty description, so both show the
        // no-description text.
        if (TextUtils.isEmpty(this.activity.content) || "anyType{}".equals(this.activity.content)) {
            this.activity.content = this.activity.getResources().getString(R.string.no_desc);
        }
        this.activity.descView.setText(this.activity.content);
        this.activity.descView.setEnabled(true);
        this.activity.praiseCountView.setText(this.activity.praiseNum);
        this.activity.discussCountView.setText(this.activity.discussNum);
    }
}

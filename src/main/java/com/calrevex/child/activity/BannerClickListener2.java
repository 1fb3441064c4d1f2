/*
 * Banner click handler for HomeFragment; BannerPagerAdapter receives it, and a click reads the
 * banner's Bean back from the clicked view's tag.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.bean.Bean;

class BannerClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    BannerClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击了轮播图
     */
    @Override
    public void onClick(View v) {
        Bean bean = (Bean) v.getTag();
    }
}

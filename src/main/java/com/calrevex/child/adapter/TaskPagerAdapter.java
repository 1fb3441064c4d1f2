/*
 * Serves a fixed list of BaseFragment pages to a pager through FragmentPagerAdapter, looked up by
 * position.
 */
package com.calrevex.child.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrevex.child.base.BaseFragment;

import java.util.ArrayList;

/**
 * The pages of the sign-in screen: one fragment per page, in the given order.
 */
public class TaskPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragments;

	public TaskPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as no pages, so the pager has no position to ask getItem for.
		return fragments == null ? 0 : fragments.size();
	}
}

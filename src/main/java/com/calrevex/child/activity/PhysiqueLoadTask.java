/*
 * Receives the home-screen badge counts: the result's data is treated as an int array and, when
 * present, passed to HomeFragment.showBadges; a null result or null data leaves the badges
 * unchanged.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.model.RemindReturnsTask;
import com.calrevex.child.util.model.TaskResult;

class PhysiqueLoadTask extends RemindReturnsTask {
    final HomeFragment fragment;

    PhysiqueLoadTask(HomeFragment fragment, Context context, boolean isProgressShow) {
        super(context, isProgressShow);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        int[] counts;
        TaskResult temp = (TaskResult) result;
        if (temp != null) {
            counts = (int[]) temp.data;
            if (counts != null) {
                fragment.showBadges(counts);
            }
        }
    }
}

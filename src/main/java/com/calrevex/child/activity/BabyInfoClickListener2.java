/*
 * Opens BabyInfoActivity from the home fragment when its view is clicked; HomeFragment attaches it
 * to the baby's head image.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class BabyInfoClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    BabyInfoClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), BabyInfoActivity.class));
    }
}

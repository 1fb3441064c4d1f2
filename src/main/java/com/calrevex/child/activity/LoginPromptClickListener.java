/*
 * Login prompt handler for HomeFragment; it forwards action 20000 with argument 2 to the host
 * activity only when that activity implements ItemCallback.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.callback.ItemCallback;

class LoginPromptClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    LoginPromptClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(fragment.getActivity() instanceof ItemCallback) {
            ((ItemCallback) fragment.getActivity()).onItemAction(20000, 2);
        }
    }
}

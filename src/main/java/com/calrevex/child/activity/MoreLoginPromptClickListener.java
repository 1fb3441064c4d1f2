package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.callback.ItemCallback;

/**
 * Login prompt handler for MoreFragment; it forwards action 20000 with argument 2 to the host
 * activity only when that activity implements ItemCallback.
 */
class MoreLoginPromptClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    MoreLoginPromptClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(fragment.getActivity() instanceof ItemCallback) {
            ((ItemCallback) fragment.getActivity()).onItemAction(20000, 2);
        }
    }
}

/*
 * Reads a numeric index from the clicked view's tag into the activity's selectedIndex, then opens
 * BabyInfoActivity for result with request code 10008.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class ChangeUserTagClickListener implements View.OnClickListener {


    final KindChangeUserActivity activity;

    ChangeUserTagClickListener(KindChangeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be present and parse as an int: a missing tag throws NullPointerException,
        // and non-numeric text throws NumberFormatException.
        activity.selectedIndex = Integer.parseInt(v.getTag().toString());
        activity.startActivityForResult(new Intent(activity, BabyInfoActivity.class), 10008);
    }
}

/*
 * On click, opens the picture discussion screen for the photo now shown, passing the pictures
 * entry at the activity's current position as the Parcelable extra "pic".
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

class DiscussClickListener2 implements View.OnClickListener {
    final KindPhotoDetailScaledActivity activity;

    DiscussClickListener2(KindPhotoDetailScaledActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        Intent intent = new Intent(this.activity, KindSchoolPicDiscussActivity.class);
        intent.putExtra("pic", (Parcelable) this.activity.pictures.get(this.activity.position));
        // Starting it for a result with request code 0 routes the discussion screen's result back
        // to this activity's onActivityResult.
        this.activity.startActivityForResult(intent, 0);
    }
}

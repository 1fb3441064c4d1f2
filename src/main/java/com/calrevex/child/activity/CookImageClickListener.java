/*
 * Opens the full-screen image viewer when a detail-screen image is tapped, passing the tapped
 * view's index tag and the activity's picture URL array as the image list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

class CookImageClickListener implements View.OnClickListener {
    final CookOrCourseDetailActivity activity;

    CookImageClickListener(CookOrCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ImageActivity.class);
        // A view with no tag starts the viewer at index 0.
        intent.putExtra("current", v.getTag() != null ? ((Integer) v.getTag()).intValue() : 0);
        intent.putExtra("image_list", this.activity.picUrlArray);
        this.activity.startActivity(intent);
    }
}

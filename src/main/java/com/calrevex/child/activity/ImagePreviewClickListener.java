/*
 * On click, opens the full-screen image viewer at the tapped view's index, building the image list
 * from the compressed picture URL of every entry in the activity's pictures list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.bean.SchoolAndFamiliaData;

class ImagePreviewClickListener implements View.OnClickListener {
    final KindPhotoDetailScaledActivity activity;

    ImagePreviewClickListener(KindPhotoDetailScaledActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ImageActivity.class);
        // A missing tag starts the viewer at index 0.
        intent.putExtra("current", v.getTag() != null ? ((Integer) v.getTag()).intValue() : 0);
        // The array is filled index for index with pictures, so "current" points at the same photo
        // in the viewer's list.
        String[] picUrls = new String[this.activity.pictures.size()];
        for (int i = 0; i < this.activity.pictures.size(); i++) {
            picUrls[i] = ((SchoolAndFamiliaData) this.activity.pictures.get(i)).getCompressionPictures();
        }
        intent.putExtra("image_list", picUrls);
        this.activity.startActivity(intent);
    }
}

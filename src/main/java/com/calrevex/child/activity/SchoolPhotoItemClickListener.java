/*
 * Opens the scaled photo detail screen for a tapped school photo. It passes the tap position, the
 * activity's whole photo list and a title, and waits for a result under request code 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

import yuerhelper.com.R;

class SchoolPhotoItemClickListener implements OnItemClickListener {
    final SchoolPhotoActivity activity;

    SchoolPhotoItemClickListener(SchoolPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, KindPhotoDetailScaledActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("picList", (ArrayList) activity.photos);
        // The title extra is the int resource id, not resolved text.
        intent.putExtra("title", R.string.main_school_pictures);
        activity.startActivityForResult(intent, 1);
    }
}

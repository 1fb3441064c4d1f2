/*
 * Opens the scaled photo detail screen for a tapped school-time list item, passing the tapped
 * position, the activity's whole picture list and a title.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import yuerhelper.com.R;

class SchoolTimeItemClickListener implements AdapterView.OnItemClickListener {
    final KindSchoolTimeActivity activity;

    SchoolTimeItemClickListener(KindSchoolTimeActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent i = new Intent(this.activity, KindPhotoDetailScaledActivity.class);
        i.putExtra("position", position);
        // The whole list is sent so the detail pager can swipe through every picture, starting at
        // the tapped position.
        i.putParcelableArrayListExtra("picList", (ArrayList) this.activity.pictures);
        // The title extra is the string resource id, an int, not the text itself.
        i.putExtra("title", R.string.school_time2);
        this.activity.startActivity(i);
    }
}

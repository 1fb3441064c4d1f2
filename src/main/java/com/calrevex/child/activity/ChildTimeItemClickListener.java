/*
 * Opens KindPhotoDetailScaledActivity when a row of the child-time list is tapped, passing the
 * tapped position, the activity's whole timeList and its titleRes as the title.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ChildTimeItemClickListener implements AdapterView.OnItemClickListener {
    final KindChildTimeActivity activity;

    ChildTimeItemClickListener(KindChildTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity,
                KindPhotoDetailScaledActivity.class);

        intent.putExtra("position", position);
        // The cast requires timeList to be an ArrayList of Parcelable items; any other List type
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra("picList", (ArrayList<? extends Parcelable>) activity.timeList);
        intent.putExtra("title", activity.titleRes);

        activity.startActivity(intent);
    }
}

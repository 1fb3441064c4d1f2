/*
 * Receives a freshly loaded discussion list and pushes it into KindSchoolPicDiscussActivity's
 * picture data, redraws it, and sets the activity result so the caller gets the updated picData
 * back.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

class DiscussListUpdateCallback implements DiscussListener {
    final KindSchoolPicDiscussActivity activity;

    DiscussListUpdateCallback(KindSchoolPicDiscussActivity activity) {
        this.activity = activity;
    }

    public void onDiscussesLoaded(List<Discuss> list) {
        // A null list is ignored, leaving the previous discusses, count and result untouched.
        if (list != null) {
            this.activity.discusses = list;
            // The count comes from the new list, so three discusses store "3".
            this.activity.picData.setDiscussNum(String.valueOf(this.activity.discusses.size()));
            this.activity.picData.setDiscussLs(this.activity.discusses);
            this.activity.renderDiscusses();
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", this.activity.picData));
        }
    }
}

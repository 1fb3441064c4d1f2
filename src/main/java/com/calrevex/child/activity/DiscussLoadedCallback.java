/*
 * Implements DiscussListCallback by replacing the activity's discusses with the loaded list,
 * copying its size and contents into picData, re-rendering, and returning picData as the RESULT_OK
 * extra "data".
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.child.bean.Discuss;

import java.util.List;

class DiscussLoadedCallback implements com.calrevex.child.dialog.DiscussListCallback {
    final KindSchoolPicDiscussActivity activity;

    DiscussLoadedCallback(KindSchoolPicDiscussActivity activity) {
        this.activity = activity;
    }

    public void onDiscussesLoaded(List<Discuss> list) {
        // Null input does nothing, so no result is set from this call.
        if (list != null) {
            this.activity.discusses = list;
            // Stored as a string; for example, an empty list gives "0".
            this.activity.picData.setDiscussNum(String.valueOf(this.activity.discusses.size()));
            this.activity.picData.setDiscussLs(this.activity.discusses);
            this.activity.renderDiscusses();
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", this.activity.picData));
        }
    }
}

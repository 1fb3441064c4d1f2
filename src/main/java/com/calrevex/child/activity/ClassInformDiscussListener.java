/*
 * Implements DiscussListCallback. When a non-null discussion list arrives, it stores the list on
 * KindClassInformActivity and its classInform, sets RESULT_OK and rebuilds the discussion views
 * through addDiscussViews.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListCallback;

import java.util.List;

class ClassInformDiscussListener implements DiscussListCallback {
    final KindClassInformActivity activity;

    ClassInformDiscussListener(KindClassInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDiscussesLoaded(List<Discuss> discussList) {
        if (discussList != null) {
            activity.discussList = discussList;
            activity.classInform.setDiscussLs(activity.discussList);
            // setResult only records the code returned when the activity later finishes; it does
            // not close the screen.
            activity.setResult(Activity.RESULT_OK);
            activity.addDiscussViews();
        }
    }
}

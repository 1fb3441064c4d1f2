/*
 * When a non-null discussion list arrives, stores it on KindClassInformActivity and its
 * classInform, sets RESULT_OK and calls addDiscussViews; a null list is ignored.
 */
package com.calrevex.child.activity;

import android.app.Activity;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussListener;

import java.util.List;

class ClassInformDiscussCallback implements DiscussListener {
    final KindClassInformActivity activity;

    ClassInformDiscussCallback(KindClassInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDiscussesLoaded(List<Discuss> discussList) {
        if (discussList != null) {
            activity.discussList = discussList;
            // classInform must already be set on the activity, or this call throws
            // NullPointerException.
            activity.classInform.setDiscussLs(activity.discussList);
            activity.setResult(Activity.RESULT_OK);
            activity.addDiscussViews();
        }
    }


}

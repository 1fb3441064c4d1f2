/*
 * Forwards a click on its view to the activity's updateLoginName and does nothing else.
 */
package com.calrevex.child.activity;

import android.view.View;

class SetLoginNameClickListener implements View.OnClickListener {
    final SetLoginNameActivity activity;

    SetLoginNameClickListener(SetLoginNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateLoginName();
    }
}

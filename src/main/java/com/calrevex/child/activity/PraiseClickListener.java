/*
 * Starts a praise request for the current picture and sends the next praise count with it.
 */
package com.calrevex.child.activity;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final KindPhotoDetailScaledActivity activity;

    PraiseClickListener(KindPhotoDetailScaledActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        // praiseNum must be a decimal string. "4" sends 5, and a non-numeric value throws
        // NumberFormatException.
        new ScaledPhotoPraiseTask(this, this.activity, true, true).execute(this.activity.pictureId, Integer.parseInt(this.activity.praiseNum) + 1);
    }
}

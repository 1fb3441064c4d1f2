/*
 * Handles a click on a failed-bind button built by LoadBindListTask by showing a short toast with
 * the failure-reason label, a line break, then the stored reason.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Toast;

import yuerhelper.com.R;

class BindFailureClickListener implements View.OnClickListener {
    final String reason;
    final LoadBindListTask task;

    BindFailureClickListener(LoadBindListTask task, String reason) {
        this.task = task;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(task.activity,
                task.activity.getString(R.string.failure_reason) + "\n" + reason,
                Toast.LENGTH_SHORT).show();

    }
}

/*
 * Checks the app version and, when the result code is 1 or 2, shows an update dialog on the main
 * activity.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.http.AppVersionRequest;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.widget.VersionUpdateDialog;

class VersionCheckTask extends AppVersionRequest {

    final NewMainActivity owner;

    VersionCheckTask(NewMainActivity instance, Context context, boolean b) {
        super(context, b);
        owner = instance;
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult taskResult = (TaskResult) result;
        if (taskResult != null && (taskResult.code == 1 || taskResult.code == 2)) {
            // The dialog is stored as the activity's loadingDialog. VersionDialogClickListener
            // reaches it through this task so it can update or dismiss it later.
            owner.loadingDialog = new VersionUpdateDialog(owner, new VersionDialogClickListener(this),
                    taskResult);
            owner.loadingDialog.show();
        }
    }
}

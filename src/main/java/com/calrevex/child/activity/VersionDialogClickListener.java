/*
 * Starts the update download when the dialog's button is clicked, reading the TaskResult from the
 * view's tag.
 */
package com.calrevex.child.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

class VersionDialogClickListener implements View.OnClickListener {

	final VersionCheckTask owner;

	VersionDialogClickListener(VersionCheckTask instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		TaskResult obj = (TaskResult) v.getTag();
        if (obj != null && !TextUtils.isEmpty(obj.data.toString())) {
            // The result's data text is the value passed to the main activity's downloadFile.
            owner.owner.downloadFile(obj.data.toString());
            // For code 1 the dialog stays up and shows a downloading message. For any other code
            // it is dismissed.
            if (obj.code == 1) {
                owner.owner.loadingDialog.setMessage(R.string.downloading);
            } else {
                owner.owner.loadingDialog.dismiss();
            }
        }
	}
}

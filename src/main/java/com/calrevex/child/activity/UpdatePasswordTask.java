/*
 * Sends a password update in the background and reports the outcome. Success finishes
 * KindResetPasswordActivity, a returnType of 3 shows the verification error, any other type shows
 * a failure message, and a null result shows the network message.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.UpdatePasswordResult;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class UpdatePasswordTask extends AsyncTask<String, Void, UpdatePasswordResult> {
    final KindResetPasswordActivity activity;
    /**
     * Assigned in onPreExecute only when showProgress is true.
     */
    Dialog progressDialog;
    boolean showProgress;

    public UpdatePasswordTask(KindResetPasswordActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    protected UpdatePasswordResult doInBackground(String... params) {
        // params are telephone, verification code and new password, in that order. ResponseParser
        // does not receive the activity here.
        return ResponseParser.updatePassword(params[0], params[1], params[2]);
    }

    protected void onPostExecute(UpdatePasswordResult result) {
        // The dialog is dismissed for every outcome, before any toast or finish.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (result != null) {
            if (result.returnType == 0) {
                Toast.makeText(this.activity, R.string.modify_success, Toast.LENGTH_SHORT).show();
                // Only a zero returnType closes the screen. Every other outcome leaves the form
                // open for another try.
                this.activity.finish();
            } else if (result.returnType == 3) {
                Toast.makeText(this.activity, R.string.verification_is_wrong, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, R.string.modify_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.activity, R.string.no_net_or_service, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onPreExecute() {
        if (this.showProgress) {
            this.progressDialog = new LoadingDialog(this.activity);
            this.progressDialog.setCancelable(false);
        }
    }
}

/*
 * Asks the server for a register code in the background and reports the answer on the register
 * screen. returnType 0 shows tipsView and starts the 60-second countdown; any other answer shows
 * its message; no answer shows the no-network text. Expects two strings, passed in order to
 * ResponseParser.getRegisterCode.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.calrevex.child.bean.VerificationCodeResult;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class RegisterCodeTask extends AsyncTask<String, Void, VerificationCodeResult> {
    final KindRegisterActivity activity;
    Dialog progressDialog;
    boolean showProgress;

    public RegisterCodeTask(KindRegisterActivity activity, Boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress.booleanValue();
    }

    protected VerificationCodeResult doInBackground(String... params) {
        // params[0] and params[1] must both be given; fewer throws ArrayIndexOutOfBoundsException.
        return ResponseParser.getRegisterCode(this.activity, params[0], params[1]);
    }

    protected void onPostExecute(VerificationCodeResult result) {
        // The dialog is closed first, whatever the answer is.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (result != null) {
            // Only returnType 0 starts the countdown, so a failed request leaves the button free
            // for another try.
            if (result.returnType == 0) {
                this.activity.tipsView.setVisibility(View.VISIBLE);
                this.activity.countDownTimer.start();
                return;
            }
            Toast.makeText(this.activity, result.message, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.no_net_or_service, Toast.LENGTH_SHORT).show();
    }

    protected void onPreExecute() {
        if (this.showProgress) {
            this.progressDialog = new LoadingDialog(this.activity);
            this.progressDialog.setCancelable(false);
        }
    }
}

/*
 * Requests a verification code for a phone number in the background and reacts on the UI thread.
 * execute takes the phone number, then the mode. returnType 0 shows the server message, opens
 * KindResetPasswordActivity with the trimmed phone number and finishes this screen. Any other code
 * shows the server message, and a null result shows a no-network toast.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.VerificationCodeResult;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

class VerificationCodeTask extends AsyncTask<String, Void, VerificationCodeResult> {
    final KindFindBackPasswordActivity activity;

    VerificationCodeTask(KindFindBackPasswordActivity activity) {
        this.activity = activity;
    }

    protected VerificationCodeResult requestVerificationCode(String... params) {
        // Needs at least two params; with fewer, this throws ArrayIndexOutOfBoundsException.
        return ResponseParser.getRegisterCode(activity, params[0], params[1]);
    }

    protected void showVerificationResult(VerificationCodeResult result) {
        if(result != null) {
            if(result.returnType == 0) {
                ToastUtil.show(activity.getApplicationContext(), result.message);
                Intent intent = new Intent(activity, KindResetPasswordActivity.class);
                // The number is read again from the edit field, not from the task params, so it
                // holds whatever the field contains when the result arrives.
                intent.putExtra("telphone", activity.phoneEdit.getText().toString().trim());
                activity.startActivity(intent);
                activity.finish();
            } else {
                // A non-zero returnType keeps the user on this screen so the number can be
                // corrected and resubmitted.
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.no_net_or_service, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected VerificationCodeResult doInBackground(String... params) {
        return requestVerificationCode(params);
    }

    @Override
    protected void onPostExecute(VerificationCodeResult result) {
        showVerificationResult(result);
    }
}

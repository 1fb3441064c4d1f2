/*
 * Submits a registration in the background. On a zero returnType it fills the UserSession statics,
 * saves the user name to the activity's preferences and opens KindBindMainActivity for a result.
 * Other outcomes show a toast.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.RegisterResult;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;

import yuerhelper.com.R;

class RegisterTask extends AsyncTask<String, Void, RegisterResult> {
    final KindRegisterActivity activity;
    /**
     * Set from params[0] in doInBackground and read later in onPostExecute, so it carries the
     * phone number from the worker thread to the UI thread.
     */
    String userName;

    RegisterTask(KindRegisterActivity activity) {
        this.activity = activity;
    }

    protected RegisterResult doInBackground(String... params) {
        this.userName = params[0];
        // params are phone, password and code. A null return means no usable response.
        return ResponseParser.registerUser(this.activity, params[0], params[1], params[2]);
    }

    protected void onPostExecute(RegisterResult result) {
        if (result != null) {
            if (result.returnType == 0) {
                UserSession.userId = result.userId;
                UserSession.userName = this.userName;
                UserSession.loginName = this.userName;
                UserSession.userRole = 3;
                // commit writes synchronously, so the name is stored before the next screen
                // starts.
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("UserName", this.userName);
                editor.commit();
                Intent intent = new Intent(this.activity, KindBindMainActivity.class);
                intent.setFlags(1);
                // The registering activity stays on the stack and waits for a result with request
                // code 1.
                this.activity.startActivityForResult(intent, 1);
                return;
            }
            // A non-zero returnType shows the server's message text.
            Toast.makeText(this.activity, result.message, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.no_net_or_service, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the submit button on KindFindBackPasswordActivity. Once FormValidator accepts the
 * trimmed phone number, it starts a VerificationCodeTask with the phone number and the activity's
 * mode.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

class FindPasswordClickListener implements View.OnClickListener {
    final KindFindBackPasswordActivity activity;

    FindPasswordClickListener(KindFindBackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                if(FormValidator.validate(activity, activity.phoneEdit.getText().toString().trim())){
                    // The task receives the edit text and mode in that order, and
                    // VerificationCodeTask reads them as params[0] and params[1].
                    new VerificationCodeTask(activity).execute(
                            activity.phoneEdit.getText().toString(),
                            activity.mode);
                }
                break;
        }
    }
}

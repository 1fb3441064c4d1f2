/*
 * Routes clicks on the registration screen by view id. A click either toggles the agreement flag,
 * opens the terms screen, requests a verification code, or validates the form and starts
 * RegisterTask. Each branch returns after starting at most one task.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

class RegisterClickListener implements View.OnClickListener {
    final KindRegisterActivity activity;

    RegisterClickListener(KindRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radiobtn_is_agree:
                // The agreed flag holds the state, and the check mark is set from it rather than
                // from the button's own checked state.
                this.activity.agreed = !this.activity.agreed;
                this.activity.agreeCheck.setChecked(this.activity.agreed);
                return;
            case R.id.tv_read_and_agree:
                this.activity.startActivity(new Intent(this.activity, TermsOfUseActivity.class));
                return;
            case R.id.btn_get_verification_code:
                if (FormValidator.checkPhone(this.activity, this.activity.phoneEdit.getText().toString())) {
                    // A code is requested only for a phone number that passes checkPhone, and it
                    // is sent together with the activity's currentState.
                    new RegisterCodeTask(this.activity, true).execute(this.activity.phoneEdit.getText().toString(), this.activity.currentState);
                    return;
                }
                return;
            case R.id.btn_next_step:
                // Checks run in the order phone, code, password, agreement. The first failure
                // stops the chain, so the agreement toast appears only when all three fields pass.
                if (FormValidator.checkPhone(this.activity, this.activity.phoneEdit.getText().toString())) {
                    if (FormValidator.checkCode(this.activity.getApplicationContext(), this.activity.codeEdit.getText().toString())) {
                        if (FormValidator.checkPassword(this.activity, this.activity.pwdEdit.getText().toString())) {
                            if (this.activity.agreed) {
                                // Argument order is phone, password, code, matching RegisterTask's
                                // params[0], params[1] and params[2].
                                new RegisterTask(this.activity).execute(this.activity.phoneEdit.getText().toString(), this.activity.pwdEdit.getText().toString(), this.activity.codeEdit.getText().toString());
                                return;
                            } else {
                                Toast.makeText(this.activity.getApplicationContext(), R.string.is_not_agree, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}

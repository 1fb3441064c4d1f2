/*
 * Handles the confirm button of the password reset screen. It reads three fields, validates them
 * and, when they agree, starts UpdatePasswordTask with the stored telephone.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Toast;

import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

class ResetPasswordClickListener implements View.OnClickListener {
    final KindResetPasswordActivity activity;

    ResetPasswordClickListener(KindResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // codeEdit goes into loginPassword, pwdEdit into surePassword and surePwdEdit into
                // verificationCode. The checks below use the values in that mapping.
                this.activity.loginPassword = this.activity.codeEdit.getText().toString().trim();
                this.activity.surePassword = this.activity.pwdEdit.getText().toString().trim();
                this.activity.verificationCode = this.activity.surePwdEdit.getText().toString().trim();
                // loginPassword must pass checkCode and surePassword must pass checkPassword. The
                // && stops at the first failure.
                if (FormValidator.checkCode(this.activity, this.activity.loginPassword) && FormValidator.checkPassword(this.activity, this.activity.surePassword)) {
                    // The comparison uses trimmed text, so "abc " and "abc" match. A mismatch
                    // shows error_pass_check_1.
                    if (this.activity.surePassword.equals(this.activity.verificationCode)) {
                        // Sent as telephone, code and new password.
                        new UpdatePasswordTask(this.activity, true).execute(this.activity.telephone, this.activity.loginPassword, this.activity.surePassword);
                        return;
                    } else {
                        Toast.makeText(this.activity, this.activity.getString(R.string.error_pass_check_1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Counts down on the registration screen's get-code button. Each tick disables the button and
 * shows the remaining seconds, and the finish restores the label, re-enables the button and hides
 * tipsView.
 */
package com.calrevex.child.activity;

import android.os.CountDownTimer;
import android.view.View;

import yuerhelper.com.R;

class VerificationCountDownTimer extends CountDownTimer {
    final KindRegisterActivity activity;

    public VerificationCountDownTimer(KindRegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.getCodeButton.setText(R.string.get_verification_code);
        this.activity.getCodeButton.setClickable(true);
        this.activity.tipsView.setVisibility(View.GONE);
    }

    public void onTick(long millisUntilFinished) {
        this.activity.getCodeButton.setClickable(false);
        // Integer division rounds down, so 59500 ms left shows 59.
        this.activity.getCodeButton.setText(String.format(this.activity.getString(R.string.count_tips), new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
    }
}

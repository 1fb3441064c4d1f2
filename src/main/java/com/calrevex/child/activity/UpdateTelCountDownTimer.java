/*
 * Drives the get-code button of the phone change screen. Each tick shows the remaining seconds
 * through the count_tips format and keeps the button unclickable; the finish restores the original
 * text and makes the button clickable again.
 */
package com.calrevex.child.activity;

import android.os.CountDownTimer;

import yuerhelper.com.R;

/**
 * Counts down on the get-code button and keeps it unclickable until the timer finishes.
 */
class UpdateTelCountDownTimer extends CountDownTimer {
    final UpdateTelActivity activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and
     *                          {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public UpdateTelCountDownTimer(UpdateTelActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(R.string.get_verification_code);
        activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick rather than once, so the button stays unclickable from the first tick
        // until onFinish.
        activity.getCodeButton.setClickable(false);
        // Integer division rounds down, so 59999 ms shows 59.
        long second = millisUntilFinished / 1000;
        activity.getCodeButton.setText(String.format(activity.getString(R.string.count_tips), second));
    }

}

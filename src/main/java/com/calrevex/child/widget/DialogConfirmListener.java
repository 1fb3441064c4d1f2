/*
 * Hands the dialog's current value to its callback, and only then dismisses the dialog.
 */
package com.calrevex.child.widget;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final ValuePickDialog owner;

    DialogConfirmListener(ValuePickDialog valuePickDialog) {
        owner = valuePickDialog;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onTextChosen(owner.value);
        owner.dismiss();
    }
}

package com.calrevex.child.widget;

import android.view.View;

/**
 * Hands the held value to the dialog callback and then closes the dialog.
 */
class DialogConfirmListener implements View.OnClickListener {
    final ConfirmDialog2 owner;

    DialogConfirmListener(ConfirmDialog2 confirmDialog2) {
        owner = confirmDialog2;
    }

    @Override
    public void onClick(View v) {
        // Passes whatever value was last set, which may be the initial one if nothing changed.
        owner.callback.onTextChosen(owner.value);
        owner.dismiss();
    }
}

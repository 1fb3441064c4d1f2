/*
 * Passes the clicked view, whose tag holds the searchKey, to the dialog's confirm listener, then
 * dismisses the dialog.
 */
package com.calrevex.child.widget;

import android.view.View;

class BottomTipsFirstButtonListener implements View.OnClickListener {
    final BottomTipsDialog owner;

    BottomTipsFirstButtonListener(BottomTipsDialog bottomTipsDialog) {
        owner = bottomTipsDialog;
    }

    @Override
    public void onClick(View v) {
        owner.confirmListener.onClick(v);
        owner.dismiss();
    }
}

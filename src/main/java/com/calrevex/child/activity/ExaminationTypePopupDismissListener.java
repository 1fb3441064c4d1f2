/*
 * Clears the selected look of order tab 1 through updateOrderTabs whenever its popup closes,
 * however it was closed.
 */
package com.calrevex.child.activity;

import android.widget.PopupWindow;

/**
 * When the tab 1 popup is dismissed, tab 1 is shown as not selected.
 */
class ExaminationTypePopupDismissListener implements PopupWindow.OnDismissListener {
    final ExaminationManageActivity activity;

    ExaminationTypePopupDismissListener(ExaminationManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateOrderTabs(1, false);
    }
}

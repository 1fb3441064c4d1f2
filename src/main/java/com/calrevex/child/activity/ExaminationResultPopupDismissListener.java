/*
 * Clears the selected look of order tab 2 through updateOrderTabs whenever its popup closes,
 * whatever way it was closed.
 */
package com.calrevex.child.activity;

import android.widget.PopupWindow;

/**
 * When the tab 2 popup is dismissed, tab 2 is shown as not selected.
 */
class ExaminationResultPopupDismissListener implements PopupWindow.OnDismissListener {
    final ExaminationManageActivity activity;

    ExaminationResultPopupDismissListener(ExaminationManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateOrderTabs(2, false);
    }
}

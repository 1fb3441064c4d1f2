/*
 * Clears the selected look of order tab 0 through updateOrderTabs whenever its popup closes,
 * however it was closed.
 */
package com.calrevex.child.activity;

import android.widget.PopupWindow;

/**
 * When the tab 0 popup is dismissed, tab 0 is shown as not selected.
 */
class ExaminationTimePopupDismissListener implements PopupWindow.OnDismissListener {
    final ExaminationManageActivity activity;

    ExaminationTimePopupDismissListener(ExaminationManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateOrderTabs(0, false);
    }
}

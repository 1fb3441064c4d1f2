/*
 * Restores the leave form when its popup closes: the arrow view is re-enabled and the line view is
 * hidden.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.PopupWindow;

class LeavePopupDismissListener implements PopupWindow.OnDismissListener {
	
	final OnlineLeaveActivity owner;
	
	LeavePopupDismissListener(OnlineLeaveActivity instance) {
		owner = instance;
	}

	@Override
	public void onDismiss() {
		owner.arrowView.setEnabled(true);
		owner.lineView.setVisibility(View.GONE);
	}

}

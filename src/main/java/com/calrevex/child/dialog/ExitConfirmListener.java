package com.calrevex.child.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.http.ModuleStatistics;

/** Exit confirm listener. */
final class ExitConfirmListener implements View.OnClickListener {

	/** Target activity. */
	final Activity activity;

	/** Dialog to close after click. */
	final Dialog dialog;

	/**
	 * Creates new instance.
	 * 
	 * @param act
	 *            activity
	 * @param dlg
	 *            dialog
	 */
	ExitConfirmListener(Activity act, Dialog dlg) {

		activity = act;
		dialog = dlg;
	}

	/**
	 * Handles event.
	 */
	@Override
	public void onClick(View v) {

		// Usage is only uploaded for a logged-in user, since it needs the user id.
		if (UserSession.isLoggedIn()) {
			ModuleStatistics stats = new ModuleStatistics();
			stats.uploadModuleUsage(activity, UserSession.userId, 12);
		}

		// Dismissing before finishing keeps the dialog from outliving its activity.
		dialog.dismiss();
		activity.finish();
		HaiziguoApp.getInstance().exitApp();
	}

}

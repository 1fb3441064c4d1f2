/*
 * Shows the outcome of AlertLoader's fetch on the main thread, choosing among three displays.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.Alert;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

class KindAlertLoader extends AlertLoader {
		
	KindAlertLoader(KindAlertActivity activity, Context context, boolean showDialog, boolean cancelable) {
		super(activity, context, showDialog, cancelable);
		
	}
	
	@Override
	protected void onResult(TaskResult result) {
		
		// A null result means no SOAP response arrived, so the no-network text fills both title
		// and content.
		if (null != result) {
			activity.alert = (Alert) result.data;
			// A reply without an alert shows the no-alert message and hides the discussion count;
			// only a real alert reveals the more button.
			if (null != activity.alert) {
				activity.showAlert();
				activity.moreButton.setVisibility(View.VISIBLE);
				
			} else {
				ToastUtil.showToast(activity, R.string.no_alert_inform);
				activity.alertTitleView.setText(activity.getResources().getString(R.string.no_alert_inform));
				activity.contentView.setText(activity.getResources().getString(R.string.empty));
				activity.discussCountView.setVisibility(View.GONE);
			}
		} else {
			activity.alertTitleView.setText(activity.getResources().getString(R.string.no_net));
			activity.contentView.setText(activity.getResources().getString(R.string.no_net));
			activity.discussCountView.setVisibility(View.GONE);
		}
		
		// The base handling runs after the views are updated.
		super.onResult(result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Routes the background result into onResult, which expects a TaskResult or null.
		onResult((TaskResult) result);
	}
	
}

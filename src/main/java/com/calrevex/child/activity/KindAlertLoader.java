package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.Alert;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

/**
 * Shows the loaded alert, or fills the placeholder text for "no alert" (data null) and "no
 * network" (result null).
 */
class KindAlertLoader extends AlertLoader {
	
	final KindAlertActivity activity2;
	
	KindAlertLoader(KindAlertActivity activity, Context context, boolean showDialog, boolean cancelable) {
		super(activity, context, showDialog, cancelable);
		
		this.activity2 = activity;
	}
	
	@Override
	protected void onResult(TaskResult result) {
		
		if (null != result) {
			activity2.alert = (Alert) result.data;
			if (null != activity2.alert) {
				activity2.showAlert();
				activity2.moreButton.setVisibility(View.VISIBLE);
				
			} else {
				ToastUtil.showToast(activity2, R.string.no_alert_inform);
				activity2.alertTitleView.setText(activity2.getResources().getString(R.string.no_alert_inform));
				activity2.contentView.setText(activity2.getResources().getString(R.string.empty));
				activity2.discussCountView.setVisibility(View.GONE);
			}
		} else {
			activity2.alertTitleView.setText(activity2.getResources().getString(R.string.no_net));
			activity2.contentView.setText(activity2.getResources().getString(R.string.no_net));
			activity2.discussCountView.setVisibility(View.GONE);
		}
		
		// The base class handling still runs after the views are updated.
		super.onResult(result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Sends the background result to onResult on the UI thread.
		onResult((TaskResult) result);
	}
	
}

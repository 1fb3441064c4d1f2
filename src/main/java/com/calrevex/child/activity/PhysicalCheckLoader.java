/*
 * Shows one check record's details. The parsed PhysicalCheck is stored on the activity. When its
 * list has entries, the error view is hidden, an alert badge is set up and a new adapter is
 * attached. Otherwise the base callback runs and an error message names the examination or
 * observation section.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.adapter.PhysicalCheckContentAdapter;
import com.calrevex.child.bean.PhysicalCheck;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

class PhysicalCheckLoader extends BaseCallback {
	
	final PhysicalCheckActivity owner;

	PhysicalCheckLoader(PhysicalCheckActivity instance, Context context) {
		super(context);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return ResponseParser.parsePhysicalCheck(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		owner.physicalCheck = (PhysicalCheck) result;
		// A null record, a null list and an empty list all take the error branch.
		if (owner.physicalCheck != null && owner.physicalCheck.list != null
				&& owner.physicalCheck.list.size() != 0) {
			owner.errorView.setVisibility(View.GONE);
			owner.beans = owner.physicalCheck.list;

			// The badge shows only for a nonzero alert count while the menu view is visible. In
			// every other case in this branch the alert view is hidden.
			if (owner.physicalCheck.alertCount != 0 && owner.menuView.getVisibility() == View.VISIBLE) {
				NetworkUtil.showBadge(owner.physicalCheck.alertCount, owner.alertView);
				owner.alertView.setVisibility(View.VISIBLE);
			} else {
				owner.alertView.setVisibility(View.GONE);
			}

			owner.physicalCheckAdapter = new PhysicalCheckContentAdapter(
					owner, owner.beans);
			owner.listView.setAdapter(owner.physicalCheckAdapter);
		} else {
			super.onSuccess(result);
			owner.errorView.setVisibility(View.VISIBLE);
			// The section name in the message depends on isExamination, so one format string
			// serves both screens.
			owner.errorView
					.setText(String.format(
							owner.getString(R.string.error_no_data_format),
							owner.isExamination ? owner
									.getString(R.string.examination_manage)
									: owner.getString(R.string.diurnal_observation)));
		}
	}
}

/*
 * Opens the standard dialog for the Standard carried as the clicked view's tag. Views without a
 * tag are ignored.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.bean.Standard;

class StandardClickListener implements View.OnClickListener {

	final GrowUpStandardMainActivity activity;

	StandardClickListener(GrowUpStandardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Standard standard = (Standard) view.getTag();
		if (standard != null) {
			activity.showStandardDialog(standard);
		}
	}

}

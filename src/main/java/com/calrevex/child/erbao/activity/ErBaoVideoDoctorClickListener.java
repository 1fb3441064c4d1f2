/*
 * Opens ErBaoDoctorInfoActivity with request code 0 for the expert linked to the clicked view.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.view.View;

/**
 * Description: 专家详情点击
 */
class ErBaoVideoDoctorClickListener implements View.OnClickListener {

	final ErBaoVideoListActivity activity;

	ErBaoVideoDoctorClickListener(ErBaoVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The view's tag is expected to be the expert id as a String, which is passed as "docId";
		// a tag of another type throws ClassCastException here.
		String doctorId = (String) view.getTag();
		activity.startActivityForResult(
				new Intent(activity, ErBaoDoctorInfoActivity.class)
						.putExtra("docId", doctorId),
				0);
	}

}

/*
 * Starts KindSchoolPicDiscussActivity for one picture, passing its data under the extra "pic" with
 * request code 0. The adapter's context is cast to BaseActivity so that the result returns to it.
 */
package com.calrevex.child.adapter;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.activity.KindSchoolPicDiscussActivity;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SchoolAndFamiliaData;

class DiscussClickListener implements View.OnClickListener {
	final SchoolPicAdapter adapter;
	final SchoolAndFamiliaData data;

	DiscussClickListener(SchoolPicAdapter adapter, SchoolAndFamiliaData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				KindSchoolPicDiscussActivity.class);
		intent.putExtra("pic", data);
		((BaseActivity) adapter.context).startActivityForResult(intent, 0);
	}
}

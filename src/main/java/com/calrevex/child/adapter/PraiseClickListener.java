/*
 * Sends a praise for one picture by running PraiseTask with the picture id and the praise count
 * plus one, so "4" sends 5. getPraiseNum must hold a decimal integer, or parseInt throws.
 */
package com.calrevex.child.adapter;

import android.view.View;

import com.calrevex.child.bean.SchoolAndFamiliaData;

class PraiseClickListener implements View.OnClickListener {
	final SchoolPicAdapter adapter;
	final SchoolAndFamiliaData data;
	final SchoolPicContentHolder holder;

	PraiseClickListener(SchoolPicAdapter adapter, SchoolAndFamiliaData data,
			SchoolPicContentHolder holder) {
		this.adapter = adapter;
		this.data = data;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		new PraiseTask(this, adapter.context, true, true).execute(
				data.getPictureId(),
				Integer.parseInt(data.getPraiseNum()) + 1);
	}
}

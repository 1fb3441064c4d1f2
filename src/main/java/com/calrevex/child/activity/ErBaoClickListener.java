/*
 * On click, opens ErBaoMainActivity and passes the clicked view's tag, as a string, under
 * ErBaoMainActivity.extraKey.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.erbao.activity.ErBaoMainActivity;

class ErBaoClickListener implements View.OnClickListener {

	final GrowUpStandardMainActivity activity;

	ErBaoClickListener(GrowUpStandardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// toString is called on the tag directly, so the clicked view must carry a non-null tag.
		String url = view.getTag().toString();
		activity.startActivity(new Intent(activity, ErBaoMainActivity.class)
				.putExtra(ErBaoMainActivity.extraKey, url));
	}

}

/*
 * Sends an invite for the tapped view's tag with 1 as the second argument; the view must carry a
 * non-null tag.
 */
package com.calrevex.child.activity;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	
	final InviteParentMainActivity activity;
	
	SecondTabClickListener(InviteParentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		String tag = v.getTag().toString();
		activity.commitInvite(tag, 1);
	}

}

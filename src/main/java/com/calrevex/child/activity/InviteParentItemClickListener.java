/*
 * Copies the tapped suggestion into the activity's identity field.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

class InviteParentItemClickListener implements AdapterView.OnItemClickListener {
	
	final InviteParentActivity activity;
	
	InviteParentItemClickListener(InviteParentActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Each adapter item must be a String, since it is cast directly.
		String text = (String) parent.getAdapter().getItem(position);
		activity.identityEdit.setText(text);
		
	}
}

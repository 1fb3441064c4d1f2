/*
 * Copies the tapped suggestion into the activity's identity field.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
	
	final KindBindApplyActivity activity;

	AutoCompleteItemClickListener(KindBindApplyActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter's items must be Strings, since each is cast directly before being set as
		// text.
		String text = (String) parent.getAdapter().getItem(position);
		activity.identityView.setText(text);
	}
}

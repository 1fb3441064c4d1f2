/*
 * Shows the clicked list entry as the education value on the profile edit screen.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {

	final MyInfoEditActivity owner;

	ItemSelectListener(MyInfoEditActivity instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int id,
			long position) {
		// The entry is fetched from the adapter by the first int argument, which the framework
		// passes as the clicked position.
		owner.educationView.setText((String) parent.getAdapter().getItem(id));
	}
}

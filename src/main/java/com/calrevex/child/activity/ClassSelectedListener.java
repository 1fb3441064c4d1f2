/*
 * Takes a class picked in the class dialog and stores both its display name and its id in the
 * activity.
 */
package com.calrevex.child.activity;

import com.calrevex.child.dialog.ClassSelectListener;

class ClassSelectedListener implements ClassSelectListener {
	
	final KindBindApplyActivity activity;

	ClassSelectedListener(KindBindApplyActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClassSelected(String id, String cname) {

		activity.classView.setText(cname);

		activity.classId = id + "";
	}
}

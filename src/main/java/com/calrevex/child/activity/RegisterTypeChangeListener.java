/*
 * Switches the form between the radiobtn_zaojiao type and the other type, setting isPrimary and
 * the school label to match.
 */
package com.calrevex.child.activity;

import android.widget.RadioGroup;

import yuerhelper.com.R;

class RegisterTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final KindBindApplyActivity activity;
	
	RegisterTypeChangeListener(KindBindApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if (checkedId == R.id.radiobtn_zaojiao) { // 早教类型
			
			activity.isPrimary = true;
			activity.schoolLeftView.setText(R.string.bind_category_guid_hood);
			
		} else {
			
			activity.isPrimary = false;
			activity.schoolLeftView.setText(R.string.register_Kind);
		}
		
		// A school and class picked earlier belong to the other type, so the text, hint and both
		// ids are cleared. This leaves the class id null, not the "0" that ClassItemClickListener
		// uses.
		activity.schoolView.setText(null);
		activity.classView.setHint(null);
		activity.classView.setText(null);
		
		activity.schoolId = null;
		activity.classId = null;
	}
}
